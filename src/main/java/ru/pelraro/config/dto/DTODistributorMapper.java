/*
 * Converts the distributor list into Distributor objects and gives every variable a number that
 * keeps counting across distributors. Each distributor's build info is copied field by field when
 * present; otherwise an empty builder is built. The running offset passed to createVariables is
 * what keeps the numbering continuous.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.Distributor;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTODistributorMapper implements DTOMapper<List<DTOConfiguration.Config.DistributorAnchores>, List<Distributor>> {

    @Override
    public List<Distributor> map(List<DTOConfiguration.Config.DistributorAnchores> input) {
        List<Distributor> result = new ArrayList<>();
        // Count of variables numbered so far, for example distributors with 2 and 3 variables get
        // numbers 0 and 1, then 2, 3 and 4.
        int varNumberOffset = 0;
        for (DTOConfiguration.Config.DistributorAnchores item : input) {
            Distributor distributor = createDistributor(item, varNumberOffset);
            result.add(distributor);
            // The offset grows by the size of the built distributor's variable list, so the next
            // distributor continues where this one stopped.
            int variableCount = distributor.getVariables().size();
            varNumberOffset += variableCount;
        }

        return result;
    }

    private Distributor createDistributor(DTOConfiguration.Config.DistributorAnchores item, int varNumberOffset) {
        Distributor.BuildInfo.Builder builder = Distributor.BuildInfo.newBuilder();
        DTOConfiguration.Config.DistributorAnchores.BuildInfo buildInfo = item.getBuildInfo();
        // When build info is null no setter runs, and build() returns whatever defaults the
        // builder starts with.
        if (buildInfo != null) {
            builder
                    .setBoard(buildInfo.getBoard())
                    .setBootloader(buildInfo.getBootloader())
                    .setBrand(buildInfo.getBrand())
                    .setDevice(buildInfo.getDevice())
                    .setFingerprint(buildInfo.getFingerprint())
                    .setHardware(buildInfo.getHardware())
                    .setManufacturer(buildInfo.getManufacturer())
                    .setModel(buildInfo.getModel())
                    .setProduct(buildInfo.getProduct())
                    .setTags(buildInfo.getTags())
                    .setTime(buildInfo.getTime());
        }
        Distributor.BuildInfo resultBuild = builder.build();
        List<Distributor.Variable> variables = createVariables(item.getVariables(), varNumberOffset);
        return new Distributor(item.getName(), resultBuild, variables);
    }

    private List<Distributor.Variable> createVariables(List<DTOConfiguration.Config.DistributorAnchores.DistributorVariables> distributorVariables, int varNumberOffset) {
        List<Distributor.Variable> result = new ArrayList<>();
        for (int i = 0; i < distributorVariables.size(); i++) {
            DTOConfiguration.Config.DistributorAnchores.DistributorVariables item = distributorVariables.get(i);
            // Each variable's number is its position in this list plus the offset, e.g. offset 2
            // and index 1 give 3.
            result.add(new Distributor.Variable(item.getName(), item.getValue(), varNumberOffset + i));
        }
        return result;
    }
}
