/*
 * Converts a typed amount between two units of one category and updates the result and the formula
 * text on every edit, spinner change or swap. onCreate picks the category from the intent extra
 * and loads its units into both spinners. It then applies any amount and unit keys sent from a
 * history card, and computes once. The from and to units are tracked as index fields into
 * currentUnits, and calculate always reads those fields. The save button runs the same calculation
 * and also writes a record to the shared ConversionHistory store.
 */
package com.teldavex.converter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldavex.converter.model.ConversionHistory;
import com.teldavex.converter.model.Unit;
import com.teldavex.converter.model.UnitData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 换算页用两个Spinner + 输入框 + 即时结果，把换算逻辑显示出来，并支持保存到历史记录。
public class ConverterActivity extends AppCompatActivity {
    /**
     * HomeActivity and HistoryActivity use these keys when they build the intent. Only the
     * category key is needed; the other three are read only if present.
     */
    public static final String EXTRA_CATEGORY_KEY = "category_key";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_FROM_UNIT = "from_unit";
    public static final String EXTRA_TO_UNIT = "to_unit";

    private TextView tvPageTitle;
    private TextView tvCategoryTip;
    private Spinner spinnerFromUnit;
    private Spinner spinnerToUnit;
    private EditText etAmount;
    private TextView tvResult;
    private TextView tvFormula;
    private TextView tvRecentRecord;
    private TextView tvScenario;
    private ImageView ivBack;
    private ImageView ivSwap;
    private Button btnSaveRecord;
    private Button btnOpenHistory;

    private UnitData.Category category;
    private Unit[] currentUnits;
    /**
     * These are indexes into currentUnits. The spinner listeners and the swap action keep them in
     * step with the spinners, and calculate reads units through them.
     */
    private int fromPosition = 0;
    private int toPosition = 1;
    /**
     * Shows up to four decimals and groups thousands, so 1234.56789 prints as "1,234.5679" and 2.0
     * prints as "2".
     */
    private DecimalFormat valueDf = new DecimalFormat("#,##0.####");
    /**
     * Holds the last successful formula. It is reset to empty whenever the input is blank or not a
     * number.
     */
    private String latestFormula = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converter);

        // The order matters. Units depend on the category key, and applyHistoryExtras searches
        // currentUnits, so both must be loaded before extras are applied. The final calculate
        // fills the result for the starting state.
        initViews();
        initCategory();
        initUnits();
        initListeners();
        applyHistoryExtras();
        updateCategoryInfo();
        calculate(false);
    }

    private void initViews() {
        tvPageTitle = findViewById(R.id.tvPageTitle);
        tvCategoryTip = findViewById(R.id.tvCategoryTip);
        spinnerFromUnit = findViewById(R.id.spinnerFromUnit);
        spinnerToUnit = findViewById(R.id.spinnerToUnit);
        etAmount = findViewById(R.id.etAmount);
        tvResult = findViewById(R.id.tvResult);
        tvFormula = findViewById(R.id.tvFormula);
        tvRecentRecord = findViewById(R.id.tvRecentRecord);
        tvScenario = findViewById(R.id.tvScenario);
        ivBack = findViewById(R.id.ivBack);
        ivSwap = findViewById(R.id.ivSwap);
        btnSaveRecord = findViewById(R.id.btnSaveRecord);
        btnOpenHistory = findViewById(R.id.btnOpenHistory);
    }

    private void initCategory() {
        String key = getIntent().getStringExtra(EXTRA_CATEGORY_KEY);
        UnitData.Category[] categories = UnitData.getCategories();
        // A missing or unknown key falls back to the first category. The array must be non-empty,
        // or this index fails.
        category = categories[0];
        for (UnitData.Category item : categories) {
            if (item.getKey().equals(key)) {
                category = item;
                break;
            }
        }
        tvPageTitle.setText(category.getName() + "换算");
    }

    private void initUnits() {
        currentUnits = UnitData.getUnits(category.getKey());
        ArrayAdapter<Unit> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currentUnits);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFromUnit.setAdapter(adapter);
        spinnerToUnit.setAdapter(adapter);
        fromPosition = 0;
        // A category with a single unit converts that unit to itself, which avoids an index past
        // the end of the array.
        toPosition = currentUnits.length > 1 ? 1 : 0;
        spinnerFromUnit.setSelection(fromPosition);
        spinnerToUnit.setSelection(toPosition);
    }

    private void initListeners() {
        ivBack.setOnClickListener(v -> finishWithBackAnimation());

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recomputes without saving, so the result follows the input as the
                // user types.
                calculate(false);
            }
        });

        spinnerFromUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fromPosition = position;
                calculate(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerToUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                toPosition = position;
                calculate(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The fields are swapped before calculate runs, so the new direction shows at once without
        // waiting for the spinner callbacks.
        ivSwap.setOnClickListener(v -> {
            int oldFrom = fromPosition;
            fromPosition = toPosition;
            toPosition = oldFrom;
            spinnerFromUnit.setSelection(fromPosition);
            spinnerToUnit.setSelection(toPosition);
            calculate(false);
        });

        // Saving recomputes from the current text first. Blank or unparsable input returns early
        // or hits the catch block, so no record is written in those cases.
        btnSaveRecord.setOnClickListener(v -> calculate(true));
        btnOpenHistory.setOnClickListener(v -> openHistory());
    }

    private void applyHistoryExtras() {
        String amount = getIntent().getStringExtra(EXTRA_AMOUNT);
        if (amount != null) {
            // setText fires the text watcher installed earlier, so a calculation already runs
            // here.
            etAmount.setText(amount);
        }

        String fromKey = getIntent().getStringExtra(EXTRA_FROM_UNIT);
        selectUnitByKey(spinnerFromUnit, fromKey, true);

        String toKey = getIntent().getStringExtra(EXTRA_TO_UNIT);
        selectUnitByKey(spinnerToUnit, toKey, false);
    }

    private void selectUnitByKey(Spinner spinner, String key, boolean fromSide) {
        // A null key leaves the default positions from initUnits. A key that matches no unit in
        // this category also leaves them unchanged.
        if (key == null || currentUnits == null) {
            return;
        }
        for (int i = 0; i < currentUnits.length; i++) {
            if (currentUnits[i].getKey().equals(key)) {
                if (fromSide) {
                    fromPosition = i;
                } else {
                    toPosition = i;
                }
                spinner.setSelection(i);
                return;
            }
        }
    }

    private void updateCategoryInfo() {
        tvCategoryTip.setText(UnitData.getCategoryTip(category.getKey()));
        tvScenario.setText(UnitData.getScenario(category.getKey()));
    }

    private void calculate(boolean saveAfterCalculate) {
        // Guards against a category with no units, where indexing currentUnits would fail.
        if (currentUnits == null || currentUnits.length == 0) {
            tvResult.setText("0");
            tvFormula.setText("请选择换算分类");
            return;
        }

        String amountText = etAmount.getText().toString().trim();
        // A lone "." is treated like an empty field, so mid-typing input such as "." shows the
        // input prompt instead of the invalid-number message.
        if (amountText.isEmpty() || amountText.equals(".")) {
            tvResult.setText("0");
            tvFormula.setText("输入数值后将自动生成换算公式");
            latestFormula = "";
            return;
        }

        try {
            // parseDouble also accepts forms like "1e3" or "-5"; text such as "abc" or "-" throws
            // and goes to the catch block.
            double inputValue = Double.parseDouble(amountText);
            Unit fromUnit = currentUnits[fromPosition];
            Unit toUnit = currentUnits[toPosition];
            double resultValue = UnitData.convert(inputValue, category.getKey(), fromUnit, toUnit);
            String resultText = valueDf.format(resultValue) + " " + toUnit.getSymbol();
            // For input "2.5" the formula reads "2.5", the from symbol, " = ", then the formatted
            // result with the to symbol.
            String formula = valueDf.format(inputValue) + " " + fromUnit.getSymbol()
                    + " = " + resultText;
            tvResult.setText(resultText);
            tvFormula.setText(formula);
            latestFormula = formula;

            if (saveAfterCalculate) {
                // The trimmed text is stored instead of the parsed double, so reopening the record
                // refills exactly what was typed. The formula string is passed as saveRecord's
                // fourth argument.
                saveRecord(amountText, fromUnit, toUnit, formula);
            }
        } catch (NumberFormatException e) {
            tvResult.setText("0");
            tvFormula.setText("请输入有效数字");
            latestFormula = "";
        }
    }

    private void saveRecord(String amount, Unit fromUnit, Unit toUnit, String formula) {
        // The timestamp keeps minute precision and uses the device's default locale.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        ConversionHistory.Record record = new ConversionHistory.Record(
                category.getKey(),
                category.getName(),
                formula,
                timestamp,
                amount,
                fromUnit.getKey(),
                toUnit.getKey()
        );
        // The record goes into the static ConversionHistory store that HistoryActivity reads when
        // it renders.
        ConversionHistory.addRecord(record);
        tvRecentRecord.setText("最近记录：" + category.getName() + " · " + formula);
        Toast.makeText(this, "已保存到历史记录", Toast.LENGTH_SHORT).show();
    }

    private void openHistory() {
        startActivity(new Intent(this, HistoryActivity.class));
        // History opens on top of this screen, so going back from it returns here with the inputs
        // kept.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        finishWithBackAnimation();
    }

    private void finishWithBackAnimation() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
