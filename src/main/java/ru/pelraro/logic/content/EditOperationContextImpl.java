package ru.pelraro.logic.content;

/**
 * The context of an edit made outside search: the given folders (none when not given) and whether
 * newsletters are among the edited items.
 */
public class EditOperationContextImpl implements EditOperationContext {

    private static final long serialVersionUID = 1L;

    private final long[] folders;
    private final boolean hasNewsletters;

    public EditOperationContextImpl() {
        this(false);
    }

    public EditOperationContextImpl(boolean hasNewsletters) {
        this(new long[0], hasNewsletters);
    }

    public EditOperationContextImpl(long[] folders, boolean hasNewsletters) {
        this.folders = folders;
        this.hasNewsletters = hasNewsletters;
    }

    @Override
    public long[] getFolders() {
        return folders;
    }

    @Override
    public boolean hasNewsletters() {
        return hasNewsletters;
    }

    @Override
    public boolean isSearchContext() {
        return false;
    }
}
