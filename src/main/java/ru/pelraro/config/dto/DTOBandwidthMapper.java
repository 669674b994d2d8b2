/*
 * Builds BandwidthConstants from the configuration's three bandwidth values by passing each one to
 * the builder setter of the same ordinal.
 */
package ru.pelraro.config.dto;

import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.util.connection_class.BandwidthConstants;

public class DTOBandwidthMapper implements DTOMapper<DTOConfiguration.Config, BandwidthConstants> {

    public BandwidthConstants map(DTOConfiguration.Config input) {
        BandwidthConstants.Builder builder = new BandwidthConstants.Builder();

        builder.setThirdConstant(input.getBandwidthThirdConstant());
        builder.setSecondConstant(input.getBandwidthSecondConstant());
        builder.setFirstConstant(input.getBandwidthFirstConstant());

        return builder.build();
    }
}
