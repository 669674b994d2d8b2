/*
 * Reduces the device's total and free space, read through StorageUtils, to coarse labels such as
 * "1.5_2Gb" under the keys "total" and "free". The constructor precomputes an ascending bucket
 * list: 100 MiB steps below 1 GiB, 512 MiB steps to 10 GiB, then 1, 5 and 10 GiB steps up to 100
 * GiB. getBucketLabel returns the first bucket containing the value, "100Gb+" above 100 GiB, or an
 * empty string when none matches.
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.utils.StorageUtils;

public class StorageStateEvaluator {

    private static final BigDecimal megabyte = new BigDecimal(1024 * 1024);
    private static final BigDecimal gigabyte = megabyte.multiply(new BigDecimal(1024));


    private enum UnitType {
        MB {
            @Override
            public double getValueFromBytes(BigDecimal value) {
                // Rounds to one decimal place, half up; e.g. 1536 MiB expressed in GB is 1.5.
                return value.divide(megabyte, 1, RoundingMode.HALF_UP).doubleValue();
            }

            @Override
            public String getName() {
                return "Mb";
            }
        },

        GB {
            @Override
            public double getValueFromBytes(BigDecimal value) {
                return value.divide(gigabyte, 1, RoundingMode.HALF_UP).doubleValue();
            }

            @Override
            public String getName() {
                return "Gb";
            }
        };


        public abstract double getValueFromBytes(BigDecimal value);

        public abstract String getName();
    }


    private static class Bucket {
        private BigDecimal minValue;
        private BigDecimal maxValue;
        private UnitType unitType;

        public Bucket(BigDecimal minValue, BigDecimal maxValue, UnitType unitType) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.unitType = unitType;
        }

        /**
         * Both bounds are exclusive, so a value exactly on a boundary, such as 100 MiB or zero,
         * lies in no bucket and gets the empty label.
         */
        public boolean contains(long value) {
            BigDecimal bigDecimal = new BigDecimal(value);
            return bigDecimal.compareTo(minValue) > 0 && bigDecimal.compareTo(maxValue) < 0;
        }

        public String toLabel() {

            // The separator is fixed to '.' so labels do not depend on the device locale; "#.#"
            // drops a trailing zero, so 100 to 200 MiB reads "100_200Mb" and 1 to 1.5 GiB reads
            // "1_1.5Gb".
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            DecimalFormat decimalFormat = new DecimalFormat("#.#", symbols);
            decimalFormat.setRoundingMode(RoundingMode.CEILING);

            return String.format("%s_%s%s", decimalFormat.format(unitType.getValueFromBytes(minValue)),
                    decimalFormat.format(unitType.getValueFromBytes(maxValue)), unitType.getName());
        }

        @Override
        public String toString() {
            return "Bucket{" +
                    "mMinValue=" + unitType.getValueFromBytes(minValue) +
                    ", mMaxValue=" + unitType.getValueFromBytes(maxValue) +
                    ", mUnitType=" + unitType +
                    '}';
        }
    }

    private Context context;

    private List<Bucket> buckets = new ArrayList<>();

    public StorageStateEvaluator(Context context) {
        this.context = context;
        initBuckets();
    }

    public Map<String, String> getStorageInfo() {
        Map<String, String> mStorageInfo = new HashMap<>();
        mStorageInfo.put("total", getBucketLabel(StorageUtils.getTotalSpace(context)));
        mStorageInfo.put("free", getBucketLabel(StorageUtils.getFreeSpace(context)));
        return mStorageInfo;
    }

    private String getBucketLabel(long value) {
        // Anything above 100 GiB is labelled before the loop; exactly 100 GiB reaches the loop and
        // matches no bucket.
        if (BigDecimal.valueOf(value).compareTo(gigabyte.multiply(BigDecimal.valueOf(100))) > 0) {
            return "100Gb+";
        }
        for (Bucket bucket : buckets) {
            if (bucket.contains(value)) {
                return bucket.toLabel();
            }
        }

        return "";
    }

    private void initBuckets() {
        // 0 to 1024 MiB in 100 MiB steps; addBuckets clamps the last bucket, giving "1000_1024Mb".
        addBuckets(BigDecimal.ZERO, megabyte.multiply(BigDecimal.valueOf(1024)),
                megabyte.multiply(BigDecimal.valueOf(100)), UnitType.MB);

        // 1 to 10 GiB in 512 MiB steps gives eighteen buckets, from "1_1.5Gb" through "9.5_10Gb".
        addBuckets(gigabyte, gigabyte.multiply(BigDecimal.valueOf(10)),
                megabyte.multiply(BigDecimal.valueOf(512)), UnitType.GB);

        addBuckets(gigabyte.multiply(BigDecimal.valueOf(10)), gigabyte.multiply(BigDecimal.valueOf(30)),
                gigabyte, UnitType.GB);

        addBuckets(gigabyte.multiply(BigDecimal.valueOf(30)), gigabyte.multiply(BigDecimal.valueOf(50)),
                gigabyte.multiply(BigDecimal.valueOf(5)), UnitType.GB);

        addBuckets(gigabyte.multiply(BigDecimal.valueOf(50)), gigabyte.multiply(BigDecimal.valueOf(100)),
                gigabyte.multiply(BigDecimal.valueOf(10)), UnitType.GB);
    }

    private void addBuckets(BigDecimal start, BigDecimal end, BigDecimal step, UnitType unitType) {
        // Each bucket spans value to value+step, cut at end when the step overshoots; the list
        // order follows the call order in initBuckets.
        for (BigDecimal value = start; value.compareTo(end) < 0; value = value.add(step)) {
            buckets.add(new Bucket(value, value.add(step).compareTo(end) > 0 ?
                    end : value.add(step), unitType));
        }
    }
}
