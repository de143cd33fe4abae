/*
 * The rules that the jobs rest on and that no job test walks: UnitData's fallbacks for an unknown
 * category key, temperature through kelvin, and ConversionHistory's cap and read-only view.
 */
package com.teldavex.converter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class ModelRulesTest {
    @Before
    public void clearHistory() {
        ConversionHistory.clear();
    }

    @Test
    public void unknownCategoryKeyFallsBack() {
        // UnitData returns an empty array for an unknown or null key rather than null. Its
        // category fallback is done in the converter screen, not here.
        assertEquals(0, UnitData.getUnits("unknown").length);
        assertEquals(0, UnitData.getUnits(null).length);
        String tip = UnitData.getCategoryTip("unknown");
        String scenario = UnitData.getScenario("unknown");
        assertFalse(tip.isEmpty());
        assertFalse(scenario.isEmpty());
        // The fallback tip and scenario are their own text, not the first category's.
        assertNotEquals(UnitData.getCategoryTip("length"), tip);
        assertNotEquals(UnitData.getScenario("length"), scenario);
    }

    @Test
    public void temperatureConvertsThroughKelvinBothWays() {
        Unit[] units = UnitData.getUnits("temperature");
        Unit celsius = units[0];
        Unit fahrenheit = units[1];
        Unit kelvin = units[2];
        // Temperature units are celsius, fahrenheit and kelvin at indexes 0 to 2. 373.15 K is 100
        // ℃, which is 212 ℉, and 32 ℉ is 0 ℃, which is 273.15 K.
        assertEquals(212.0, UnitData.convert(373.15, "temperature", kelvin, fahrenheit), 1e-9);
        assertEquals(273.15, UnitData.convert(32, "temperature", fahrenheit, kelvin), 1e-9);
        assertEquals(-273.15, UnitData.convert(0, "temperature", kelvin, celsius), 1e-9);
    }

    @Test
    public void historyKeepsTheNewestFiftyInAReadOnlyView() {
        // Adding 51 records against a cap of 50 drops the oldest, "1". Newest first, "51" is at
        // index 0 and "2" is at index 49.
        for (int i = 1; i <= 51; i++) {
            ConversionHistory.addRecord(record(String.valueOf(i)));
        }
        List<ConversionHistory.Record> records = ConversionHistory.getRecords();
        assertEquals(50, records.size());
        assertEquals("51", records.get(0).getAmount());
        assertEquals("2", records.get(49).getAmount());
        // The returned list refuses changes. After clear, the same list reports size 0, so it is a
        // live view of the store rather than a copy.
        assertThrows(UnsupportedOperationException.class, () -> records.add(record("52")));
        ConversionHistory.clear();
        assertEquals(0, records.size());
    }

    private static ConversionHistory.Record record(String amount) {
        // Only the amount varies; the other fields are fixed placeholders that these checks never
        // read.
        return new ConversionHistory.Record("length", "length", amount + " m", "", amount, "meter", "meter");
    }
}
