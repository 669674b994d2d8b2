package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;

/**
 * Builds a mass operations toolbar from one branch of the configuration: the branch's name is the
 * primary operation and its actions, in the given order, are the toolbar's operations. Names that
 * no MassOperation matches are left out; an unknown primary gives a null primary.
 */
public class DTOMassOperationsMapper implements DTOMapper<DTOMassOperationsMapper.ActionsInfoProvider,
        Configuration.MassOperationToolBarConfiguration> {

    @Override
    public Configuration.MassOperationToolBarConfiguration map(ActionsInfoProvider from) {
        List<Configuration.MassOperation> operations = new ArrayList<>();
        for (String action : from.getActions()) {
            Configuration.MassOperation operation = toOperation(action);
            if (operation != null) {
                operations.add(operation);
            }
        }
        return new Configuration.MassOperationToolBarConfiguration(toOperation(from.getName()), operations);
    }

    private static Configuration.MassOperation toOperation(String name) {
        if (name == null) {
            return null;
        }
        try {
            return Configuration.MassOperation.from(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * One branch of a mass operations section (with or without unread mail).
     */
    public interface ActionsInfoProvider {

        List<String> getActions();

        String getName();
    }
}
