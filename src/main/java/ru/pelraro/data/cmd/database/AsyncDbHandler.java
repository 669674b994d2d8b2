package ru.pelraro.data.cmd.database;

import java.util.List;

/**
 * Holds the answer type of the database commands.
 */
public class AsyncDbHandler {

    /**
     * What a database command gives back: a single item (or any object the command hands on), a
     * count of the rows it touched, a list of rows, or the error it failed with.
     */
    public static class CommonResponse<T, ID> {

        private final Object item;
        private final int count;
        private final List<T> list;
        private final Exception error;

        public CommonResponse(int count) {
            this(null, count, null, null);
        }

        public CommonResponse(Exception error) {
            this(null, 0, null, error);
        }

        public CommonResponse(Object item) {
            this(item, item == null ? 0 : 1, null, null);
        }

        /**
         * A command may answer with rows of another kind than its table's (senders, loaded
         * entities); the list is handed on as it is.
         */
        @SuppressWarnings("unchecked")
        public CommonResponse(List<?> list) {
            this(list, list == null ? 0 : list.size(), (List<T>) list, null);
        }

        public CommonResponse(Object item, int count) {
            this(item, count, null, null);
        }

        public CommonResponse(Object item, int count, List<T> list) {
            this(item, count, list, null);
        }

        private CommonResponse(Object item, int count, List<T> list, Exception error) {
            this.item = item;
            this.count = count;
            this.list = list;
            this.error = error;
        }

        public Object getItem() {
            return item;
        }

        public Object getData() {
            return item;
        }

        public Object getResult() {
            return item;
        }

        public int getCount() {
            return count;
        }

        public List<T> getList() {
            return list;
        }

        public List<T> getItems() {
            return list;
        }

        public List<T> getItemList() {
            return list;
        }

        public Exception getError() {
            return error;
        }

        public boolean isFailed() {
            return error != null;
        }

        public boolean hasError() {
            return error != null;
        }

        public boolean isSuccess() {
            return error == null;
        }

        public boolean isOk() {
            return error == null;
        }

        @Override
        public String toString() {
            return "CommonResponse{item=" + item + ", count=" + count + ", list=" + list + ", error=" + error + "}";
        }
    }
}
