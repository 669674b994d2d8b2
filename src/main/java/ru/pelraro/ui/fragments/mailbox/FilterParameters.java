/*
 * Serializable value object describing a filter to create: sender addresses, folders to apply it
 * to, whether to mark as read, and a destination folder id. Instances are built only through the
 * nested Builder, and the constructor takes the builder's lists by reference. Equality and hashing
 * use all four fields.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterParameters implements Serializable {
    /**
     * Fixed so serialized instances stay compatible as long as the field layout does.
     */
    private static final long serialVersionUID = -841374685028865602L;

    private final List<String> froms;
    private final List<Long> applytToFolders;
    private final boolean markAsRead;
    private final long moveFolderId;

    private FilterParameters(Builder builder) {
        // The list references are taken as they are, so later changes to a list the caller passed
        // in also show here.
        this.froms = builder.froms;
        this.moveFolderId = builder.moveFolderId;
        this.markAsRead = builder.markAsRead;
        this.applytToFolders = builder.applyToFolders;
    }

    public List<String> getFroms() {
        return froms;
    }

    public List<Long> getApplyToFolders() {
        return applytToFolders;
    }

    public boolean isMarkAsRead() {
        return markAsRead;
    }

    public long getMoveFolderId() {
        return moveFolderId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterParameters that = (FilterParameters) o;

        if (markAsRead != that.markAsRead) return false;
        if (moveFolderId != that.moveFolderId) return false;
        // Null-safe: two null lists are equal, a null and a non-null list are not.
        if (applytToFolders != null ? !applytToFolders.equals(that.applytToFolders) : that.applytToFolders != null)
            return false;
        if (froms != null ? !froms.equals(that.froms) : that.froms != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = froms != null ? froms.hashCode() : 0;
        // Folds the 64-bit id into an int by XOR of its high and low halves; for moveFolderId 5
        // the term is 5.
        result = 31 * result + (int) (moveFolderId ^ (moveFolderId >>> 32));
        result = 31 * result + (markAsRead ? 1 : 0);
        result = 31 * result + (applytToFolders != null ? applytToFolders.hashCode() : 0);
        return result;
    }

    public static class Builder {
        /**
         * Defaults to null, so getFroms() returns null unless withFroms is called.
         */
        private List<String> froms;
        /**
         * Defaults to an empty list, so an unset apply-to list is empty rather than null.
         */
        private List<Long> applyToFolders = new ArrayList<>();
        private boolean markAsRead;
        private long moveFolderId;

        public Builder withFroms(List<String> froms) {
            this.froms = froms;
            return this;
        }

        public Builder withMoveFolderId(long moveFolderId) {
            this.moveFolderId = moveFolderId;
            return this;
        }

        public Builder withMarkAsRead(boolean markAsRead) {
            this.markAsRead = markAsRead;
            return this;
        }

        public Builder withApplyToFolders(Long... folders) {
            // Each call replaces any earlier list with a new one; withApplyToFolders(1L, 2L) gives
            // [1, 2].
            this.applyToFolders = new ArrayList<>();
            this.applyToFolders.addAll(Arrays.asList(folders));
            return this;
        }

        public FilterParameters build() {
            return new FilterParameters(this);
        }
    }
}
