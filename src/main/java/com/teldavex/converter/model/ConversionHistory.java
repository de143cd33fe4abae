/*
 * Keeps a process-wide, newest-first log of conversions in one static list, capped at fifty;
 * addRecord inserts and trims, getRecords exposes a read-only view, and nothing is persisted
 * between runs.
 */
package com.teldavex.converter.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversionHistory {
    /**
     * Checked after every insert, so lowering it trims the oldest entries on the next add.
     */
    private static final int MAX_RECORDS = 50;
    private static final List<Record> records = new ArrayList<>();

    /**
     * Inserting at index zero keeps the newest record first; when a 51st record arrives the loop
     * drops the last one, which is the oldest.
     */
    public static void addRecord(Record record) {
        records.add(0, record);
        while (records.size() > MAX_RECORDS) {
            records.remove(records.size() - 1);
        }
    }

    /**
     * The view rejects changes but reflects later adds and clears, because it wraps the live list
     * rather than a copy.
     */
    public static List<Record> getRecords() {
        return Collections.unmodifiableList(records);
    }

    public static void clear() {
        records.clear();
    }

    /**
     * Snapshot of one conversion whose fields, amount and timestamp included, are all held as
     * already-formatted text.
     */
    public static class Record {
        private String categoryKey;
        private String categoryName;
        private String formula;
        private String timestamp;
        private String amount;
        private String fromUnitKey;
        private String toUnitKey;

        public Record(String categoryKey, String categoryName, String formula, String timestamp, String amount, String fromUnitKey, String toUnitKey) {
            this.categoryKey = categoryKey;
            this.categoryName = categoryName;
            this.formula = formula;
            this.timestamp = timestamp;
            this.amount = amount;
            this.fromUnitKey = fromUnitKey;
            this.toUnitKey = toUnitKey;
        }

        public String getCategoryKey() {
            return categoryKey;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getFormula() {
            return formula;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getAmount() {
            return amount;
        }

        public String getFromUnitKey() {
            return fromUnitKey;
        }

        public String getToUnitKey() {
            return toUnitKey;
        }
    }
}
