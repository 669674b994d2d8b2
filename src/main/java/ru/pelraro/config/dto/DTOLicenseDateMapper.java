package ru.pelraro.config.dto;

import java.util.Date;

/**
 * The licence date from its time in milliseconds; no time gives no date.
 */
public class DTOLicenseDateMapper implements DTOMapper<Long, Date> {

    @Override
    public Date map(Long from) {
        return from == null ? null : new Date(from);
    }
}
