/*
 * One unit of a category: its key, display name, symbol and factor. For every category except
 * temperature, the factor is how many of the category's base unit this unit equals.
 */
package com.teldavex.converter.model;

public class Unit {
    private String key;
    private String name;
    private String symbol;
    private double factor;

    public Unit(String key, String name, String symbol, double factor) {
        this.key = key;
        this.name = name;
        this.symbol = symbol;
        this.factor = factor;
    }

    public String getKey() {
        return key;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getFactor() {
        return factor;
    }

    /**
     * Spinners render units through toString, so each row shows the display name.
     */
    @Override
    public String toString() {
        return name;
    }
}
