package ru.pelraro.ui.fragments.adapter;

/**
 * An item of an attachments list: a file, a link, a cloud file or a money transfer.
 */
public interface AttachableEntity {
}
