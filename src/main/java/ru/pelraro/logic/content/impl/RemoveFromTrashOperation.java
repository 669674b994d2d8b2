package ru.pelraro.logic.content.impl;

/**
 * Removes mails that lie in the trash: moving them to the trash again (MoveTrashOperation) deletes
 * them there.
 */
public class RemoveFromTrashOperation extends MoveTrashOperation {

    private RemoveFromTrashOperation(Builder builder) {
        super(builder);
    }

    public static class Builder extends DialogEditOperation.Builder<Builder> {

        @Override
        public RemoveFromTrashOperation build() {
            return new RemoveFromTrashOperation(this);
        }
    }
}
