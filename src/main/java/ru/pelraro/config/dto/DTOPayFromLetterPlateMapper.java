package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.PayFromLetterPlate;

/**
 * The pay-from-letter plates named by their skins, in the given order; skins this version does not
 * know are left out.
 */
public class DTOPayFromLetterPlateMapper implements DTOMapper<List<String>, List<PayFromLetterPlate>> {

    @Override
    public List<PayFromLetterPlate> map(List<String> from) {
        List<PayFromLetterPlate> plates = new ArrayList<>();
        for (String skin : from) {
            PayFromLetterPlate plate = PayFromLetterPlate.from(skin);
            if (plate != null) {
                plates.add(plate);
            }
        }
        return plates;
    }
}
