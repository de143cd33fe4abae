/*
 * Holds the static catalogue for a unit converter: eight categories, each with its unit array, a
 * tip and a usage text, all built once when the class loads. Callers list categories, fetch a
 * category's units by its key, and pass two of those units to convert. For every category except
 * temperature, a unit's factor is how many of that category's 1.0 unit it equals, so conversion
 * passes through that base unit. Temperature ignores factors and uses fixed formulas chosen by
 * unit key. Lookups with an unknown key get an empty array or fallback text, never null.
 */
package com.teldavex.converter.model;

import java.util.HashMap;
import java.util.Map;

public class UnitData {
    /**
     * Declaration order is the order getCategories returns; each key here must match a key in the
     * units, tips and scenarios maps, or lookups fall back to their defaults.
     */
    private static final Category[] categories = new Category[]{
            new Category("length", "\u957f\u5ea6", "\u9002\u5408\u88c5\u4fee\u3001\u51fa\u884c\u3001\u5730\u56fe\u8ddd\u79bb\u7b49\u65e5\u5e38\u957f\u5ea6\u6362\u7b97"),
            new Category("weight", "\u91cd\u91cf", "\u9002\u5408\u98df\u6750\u3001\u5feb\u9012\u3001\u5065\u8eab\u8bb0\u5f55\u7b49\u91cd\u91cf\u6362\u7b97"),
            new Category("area", "\u9762\u79ef", "\u9002\u5408\u623f\u5c4b\u3001\u571f\u5730\u3001\u5c4f\u5e55\u5c3a\u5bf8\u7b49\u9762\u79ef\u4f30\u7b97"),
            new Category("volume", "\u4f53\u79ef", "\u9002\u5408\u70f9\u996a\u3001\u996e\u54c1\u3001\u5bb9\u5668\u5bb9\u91cf\u7b49\u4f53\u79ef\u6362\u7b97"),
            new Category("temperature", "\u6e29\u5ea6", "\u9002\u5408\u5929\u6c14\u3001\u70d8\u7119\u3001\u5b9e\u9a8c\u8bb0\u5f55\u7b49\u6e29\u5ea6\u6362\u7b97"),
            new Category("time", "\u65f6\u95f4", "\u9002\u5408\u5b66\u4e60\u8ba1\u5212\u3001\u8fd0\u52a8\u8ba1\u65f6\u3001\u9879\u76ee\u6392\u671f\u6362\u7b97"),
            new Category("speed", "\u901f\u5ea6", "\u9002\u5408\u8dd1\u6b65\u3001\u9a91\u884c\u3001\u9a7e\u8f66\u901f\u5ea6\u6362\u7b97"),
            new Category("data", "\u6570\u636e\u5bb9\u91cf", "\u9002\u5408\u6587\u4ef6\u5927\u5c0f\u3001\u7f51\u76d8\u5bb9\u91cf\u3001\u6d41\u91cf\u5957\u9910\u6362\u7b97")
    };
    /**
     * Keyed by category key; in each array the first unit has factor 1.0 and acts as the base for
     * that category.
     */
    private static final Map<String, Unit[]> units = new HashMap<>();
    /**
     * Category key to display text; neither this map nor scenarios is read during conversion.
     */
    private static final Map<String, String> tips = new HashMap<>();
    private static final Map<String, String> scenarios = new HashMap<>();

    static {
        // Factors in meters, e.g. a mile is 1609.344 meters and an inch 0.0254.
        units.put("length", new Unit[]{
                new Unit("meter", "\u7c73", "m", 1.0d),
                new Unit("kilometer", "\u5343\u7c73", "km", 1000.0d),
                new Unit("centimeter", "\u5398\u7c73", "cm", 0.01d),
                new Unit("millimeter", "\u6beb\u7c73", "mm", 0.001d),
                new Unit("inch", "\u82f1\u5bf8", "in", 0.0254d),
                new Unit("foot", "\u82f1\u5c3a", "ft", 0.3048d),
                new Unit("mile", "\u82f1\u91cc", "mi", 1609.344d)
        });

        // Factors in kilograms; the ounce factor is exactly one sixteenth of the pound's
        // 0.45359237.
        units.put("weight", new Unit[]{
                new Unit("kilogram", "\u5343\u514b", "kg", 1.0d),
                new Unit("gram", "\u514b", "g", 0.001d),
                new Unit("milligram", "\u6beb\u514b", "mg", 0.000001d),
                new Unit("ton", "\u5428", "t", 1000.0d),
                new Unit("pound", "\u78c5", "lb", 0.45359237d),
                new Unit("ounce", "\u76ce\u53f8", "oz", 0.028349523125d)
        });

        // Factors in square meters; square_foot is 0.3048 squared, 0.09290304.
        units.put("area", new Unit[]{
                new Unit("square_meter", "\u5e73\u65b9\u7c73", "m\u00b2", 1.0d),
                new Unit("square_kilometer", "\u5e73\u65b9\u5343\u7c73", "km\u00b2", 1000000.0d),
                new Unit("square_centimeter", "\u5e73\u65b9\u5398\u7c73", "cm\u00b2", 0.0001d),
                new Unit("hectare", "\u516c\u9877", "ha", 10000.0d),
                new Unit("mu", "\u4ea9", "\u4ea9", 666.6666667d),
                new Unit("square_foot", "\u5e73\u65b9\u82f1\u5c3a", "ft\u00b2", 0.09290304d)
        });

        // Factors in liters; the tablespoon factor is exactly three times the teaspoon's.
        units.put("volume", new Unit[]{
                new Unit("liter", "\u5347", "L", 1.0d),
                new Unit("milliliter", "\u6beb\u5347", "mL", 0.001d),
                new Unit("cubic_meter", "\u7acb\u65b9\u7c73", "m\u00b3", 1000.0d),
                new Unit("teaspoon", "\u8336\u5319", "tsp", 0.0049289216d),
                new Unit("tablespoon", "\u6c64\u5319", "tbsp", 0.0147867648d),
                new Unit("gallon", "\u52a0\u4ed1", "gal", 3.785411784d)
        });

        // All three factors are 1.0, so the ratio formula would return the input unchanged;
        // convert must route this category through convertTemperature instead.
        units.put("temperature", new Unit[]{
                new Unit("celsius", "\u6444\u6c0f\u5ea6", "\u2103", 1.0d),
                new Unit("fahrenheit", "\u534e\u6c0f\u5ea6", "\u2109", 1.0d),
                new Unit("kelvin", "\u5f00\u5c14\u6587", "K", 1.0d)
        });

        // Factors in seconds: 60, 60 × 60, 24 × 3600 and 7 × 86400.
        units.put("time", new Unit[]{
                new Unit("second", "\u79d2", "s", 1.0d),
                new Unit("minute", "\u5206\u949f", "min", 60.0d),
                new Unit("hour", "\u5c0f\u65f6", "h", 3600.0d),
                new Unit("day", "\u5929", "d", 86400.0d),
                new Unit("week", "\u5468", "week", 604800.0d)
        });

        // Factors in meters per second; kilometer_hour is 1000/3600 rounded to ten places, so 36
        // km/h comes out as about 10.0000000008 m/s rather than exactly 10.
        units.put("speed", new Unit[]{
                new Unit("meter_second", "\u7c73/\u79d2", "m/s", 1.0d),
                new Unit("kilometer_hour", "\u5343\u7c73/\u5c0f\u65f6", "km/h", 0.2777777778d),
                new Unit("mile_hour", "\u82f1\u91cc/\u5c0f\u65f6", "mph", 0.44704d),
                new Unit("foot_second", "\u82f1\u5c3a/\u79d2", "ft/s", 0.3048d),
                new Unit("knot", "\u8282", "kn", 0.5144444444d)
        });

        // Binary multiples: each step is 1024 times the previous one, so 1 GB is 1024 MB and a
        // terabyte is 2^40 bytes.
        units.put("data", new Unit[]{
                new Unit("byte", "\u5b57\u8282", "B", 1.0d),
                new Unit("kilobyte", "KB", "KB", 1024.0d),
                new Unit("megabyte", "MB", "MB", 1048576.0d),
                new Unit("gigabyte", "GB", "GB", 1073741824.0d),
                new Unit("terabyte", "TB", "TB", 1099511627776.0d)
        });

        tips.put("length", "\u57fa\u51c6\u5355\u4f4d\uff1a\u7c73\u3002\u53ef\u5feb\u901f\u5728\u516c\u5236\u548c\u82f1\u5236\u957f\u5ea6\u4e4b\u95f4\u5207\u6362\u3002");
        tips.put("weight", "\u57fa\u51c6\u5355\u4f4d\uff1a\u5343\u514b\u3002\u9002\u5408\u628a\u98df\u8c31\u514b\u91cd\u3001\u4f53\u91cd\u78c5\u6570\u5feb\u901f\u7edf\u4e00\u3002");
        tips.put("area", "\u57fa\u51c6\u5355\u4f4d\uff1a\u5e73\u65b9\u7c73\u3002\u623f\u5c4b\u9762\u79ef\u548c\u571f\u5730\u9762\u79ef\u90fd\u53ef\u4ee5\u76f4\u63a5\u4f30\u7b97\u3002");
        tips.put("volume", "\u57fa\u51c6\u5355\u4f4d\uff1a\u5347\u3002\u70f9\u996a\u91cf\u676f\u3001\u996e\u6599\u5bb9\u91cf\u3001\u5bb9\u5668\u4f53\u79ef\u90fd\u53ef\u6362\u7b97\u3002");
        tips.put("temperature", "\u6e29\u5ea6\u4f7f\u7528\u4e13\u7528\u516c\u5f0f\uff0c\u4e0d\u6309\u6bd4\u4f8b\u76f4\u63a5\u76f8\u4e58\uff0c\u7ed3\u679c\u66f4\u51c6\u786e\u3002");
        tips.put("time", "\u57fa\u51c6\u5355\u4f4d\uff1a\u79d2\u3002\u53ef\u4ee5\u628a\u788e\u7247\u65f6\u95f4\u5feb\u901f\u6298\u7b97\u6210\u5c0f\u65f6\u3001\u5929\u6216\u5468\u3002");
        tips.put("speed", "\u57fa\u51c6\u5355\u4f4d\uff1a\u7c73/\u79d2\u3002\u8dd1\u6b65\u3001\u9a91\u884c\u3001\u9a7e\u9a76\u901f\u5ea6\u53ef\u7edf\u4e00\u6bd4\u8f83\u3002");
        tips.put("data", "\u57fa\u51c6\u5355\u4f4d\uff1a\u5b57\u8282\u3002\u6309 1024 \u8fdb\u5236\u6362\u7b97\uff0c\u66f4\u8d34\u8fd1\u6587\u4ef6\u5bb9\u91cf\u663e\u793a\u3002");

        scenarios.put("length", "\u5e38\u7528\u573a\u666f\uff1a\u88c5\u4fee\u91cf\u5c3a\u3001\u884c\u7a0b\u8ddd\u79bb\u3001\u5c4f\u5e55\u5c3a\u5bf8\u3001\u8eab\u9ad8\u8bb0\u5f55");
        scenarios.put("weight", "\u5e38\u7528\u573a\u666f\uff1a\u98df\u6750\u79f0\u91cd\u3001\u5feb\u9012\u8ba1\u8d39\u3001\u5065\u8eab\u8bad\u7ec3\u3001\u6d77\u5916\u5546\u54c1\u89c4\u683c");
        scenarios.put("area", "\u5e38\u7528\u573a\u666f\uff1a\u623f\u5c4b\u9762\u79ef\u3001\u571f\u5730\u4ea9\u6570\u3001\u6750\u6599\u94fa\u8bbe\u3001\u529e\u516c\u7a7a\u95f4\u4f30\u7b97");
        scenarios.put("volume", "\u5e38\u7528\u573a\u666f\uff1a\u70d8\u7119\u914d\u65b9\u3001\u996e\u54c1\u5bb9\u91cf\u3001\u6cb9\u8017\u8bb0\u5f55\u3001\u6536\u7eb3\u5bb9\u5668\u9009\u62e9");
        scenarios.put("temperature", "\u5e38\u7528\u573a\u666f\uff1a\u5929\u6c14\u9884\u62a5\u3001\u70e4\u7bb1\u6e29\u5ea6\u3001\u5b9e\u9a8c\u8bb0\u5f55\u3001\u6d77\u5916\u8bf4\u660e\u4e66");
        scenarios.put("time", "\u5e38\u7528\u573a\u666f\uff1a\u5b66\u4e60\u8ba1\u5212\u3001\u8fd0\u52a8\u8ba1\u65f6\u3001\u9879\u76ee\u5de5\u671f\u3001\u756a\u8304\u949f\u7edf\u8ba1");
        scenarios.put("speed", "\u5e38\u7528\u573a\u666f\uff1a\u8dd1\u6b65\u914d\u901f\u3001\u9a91\u884c\u901f\u5ea6\u3001\u8f66\u901f\u6362\u7b97\u3001\u822a\u6d77\u901f\u5ea6");
        scenarios.put("data", "\u5e38\u7528\u573a\u666f\uff1a\u6587\u4ef6\u5927\u5c0f\u3001\u89c6\u9891\u5bb9\u91cf\u3001\u7f51\u76d8\u7a7a\u95f4\u3001\u624b\u673a\u6d41\u91cf\u5957\u9910");
    }

    /**
     * Returns the array built at class load, in declaration order.
     */
    public static Category[] getCategories() {
        return categories;
    }

    /**
     * An unknown or null key yields an empty array, so callers can loop over the result without a
     * null check.
     */
    public static Unit[] getUnits(String categoryKey) {
        Unit[] categoryUnits = units.get(categoryKey);
        if (categoryUnits == null) {
            return new Unit[0];
        }
        return categoryUnits;
    }

    /**
     * Goes through the base unit: the amount times the source factor gives base units, and
     * dividing by the target factor gives the result; e.g. 2 km to feet is 2 × 1000 = 2000 m, then
     * 2000 / 0.3048 ≈ 6561.68 ft. The category key, not the units, selects the temperature path,
     * so temperature units passed with another key come back unchanged. Both units must be
     * non-null.
     */
    public static double convert(double amount, String categoryKey, Unit fromUnit, Unit toUnit) {
        if ("temperature".equals(categoryKey)) {
            return convertTemperature(amount, fromUnit.getKey(), toUnit.getKey());
        }
        return (amount * fromUnit.getFactor()) / toUnit.getFactor();
    }

    /**
     * Substitutes fixed generic text when the key has no tip, so the result is never null.
     */
    public static String getCategoryTip(String categoryKey) {
        String tip = tips.get(categoryKey);
        if (tip == null) {
            return "\u9009\u62e9\u5206\u7c7b\u548c\u5355\u4f4d\u540e\u5373\u53ef\u79bb\u7ebf\u6362\u7b97\u3002";
        }
        return tip;
    }

    /**
     * Same fallback rule as getCategoryTip, with its own default text.
     */
    public static String getScenario(String categoryKey) {
        String scenario = scenarios.get(categoryKey);
        if (scenario == null) {
            return "\u5e38\u7528\u573a\u666f\uff1a\u65e5\u5e38\u5b66\u4e60\u3001\u5de5\u4f5c\u8bb0\u5f55\u3001\u751f\u6d3b\u8ba1\u7b97";
        }
        return scenario;
    }

    /**
     * Normalises to Celsius first and then to the target, so only two formulas per direction are
     * needed; any key other than fahrenheit or kelvin, celsius included, is treated as Celsius.
     * E.g. 212 °F becomes (212 − 32) × 5 / 9 = 100 °C, then 100 + 273.15 = 373.15 K.
     */
    private static double convertTemperature(double value, String fromKey, String toKey) {
        double celsius = value;
        if ("fahrenheit".equals(fromKey)) {
            celsius = ((value - 32.0d) * 5.0d) / 9.0d;
        } else if ("kelvin".equals(fromKey)) {
            celsius = value - 273.15d;
        }
        if ("fahrenheit".equals(toKey)) {
            return ((celsius * 9.0d) / 5.0d) + 32.0d;
        }
        if ("kelvin".equals(toKey)) {
            return celsius + 273.15d;
        }
        return celsius;
    }

    /**
     * Read-only description of one category; its key links it to the units, tips and scenarios
     * maps.
     */
    public static class Category {
        private String key;
        private String name;
        private String description;

        public Category(String key, String name, String description) {
            this.key = key;
            this.name = name;
            this.description = description;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returning the name means anything that renders the object through toString shows the
         * display name rather than the key.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
