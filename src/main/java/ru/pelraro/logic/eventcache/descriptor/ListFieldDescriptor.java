/*
 * Lifts an element descriptor to lists: hashing, equality, copying and description walk the list
 * and apply the element descriptor to each item, in order.
 */
package ru.pelraro.logic.eventcache.descriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListFieldDescriptor<T> extends BaseFieldDescriptor<List<T>> {

    private final FieldDescriptor<T> elementDescriptor;

    public ListFieldDescriptor(FieldDescriptor<T> elementDescriptor) {
        this.elementDescriptor = elementDescriptor;
    }

    @Override
    public int computeHash(List<T> field) {
        // Same formula as List.hashCode but with element hashes from the descriptor; an empty list
        // gives 1, and elements hashing to 2 and 3 give 31*(31*1+2)+3 = 1026.
        int hashCode = 1;
        for (T element : field) {
            hashCode = 31 * hashCode + elementDescriptor.computeHash(element);
        }
        return hashCode;
    }

    @Override
    public boolean valuesEqual(List<T> first, List<T> second) {
        // The same reference, including both null, counts as equal without walking the elements.
        boolean result = first == second;
        if (result) {
            return true;
        }

        if (first == null || first.size() != second.size()) {
            return false;
        }

        // Sizes match here, so both iterators run out together and each pair is compared by the
        // element descriptor.
        Iterator<T> firstIterator = first.iterator();
        Iterator<T> secondIterator = second.iterator();
        while (firstIterator.hasNext() && secondIterator.hasNext()) {
            T firstValue = firstIterator.next();
            T secondValue = secondIterator.next();
            // not handling recursive collections
            if (!elementDescriptor.valuesEqual(firstValue, secondValue)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<T> copy(List<T> field) {
        // The result is always an ArrayList of per-element copies, whatever list type came in.
        List<T> result = new ArrayList<T>(field.size());
        for (T element : field) {
            result.add(elementDescriptor.copy(element));
        }
        return result;
    }

    @Override
    public String describe(List<T> field) {
        Iterator<T> it = field.iterator();
        if (!it.hasNext()) {
            return "[]";
        }

        // Builds the same bracketed, comma-and-space form as AbstractCollection.toString, such as
        // "[a, b]", but with each element described by the element descriptor.
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        while (true) {
            T e = it.next();
            sb.append(e == this ? "(this Collection)" : elementDescriptor.describe(e));
            if (!it.hasNext()) {
                return sb.append(']').toString();
            }
            sb.append(',').append(' ');
        }
    }
}
