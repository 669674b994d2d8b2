package ru.pelraro.data.entities;

/**
 * A row that carries the id the database generated for it.
 */
public interface RawId<ID> {

    ID getGeneratedId();

    void setGeneratedId(ID generatedId);
}
