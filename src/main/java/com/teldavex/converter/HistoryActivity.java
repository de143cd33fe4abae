/*
 * Renders every ConversionHistory record as a tappable card in a vertical list and shows an
 * empty-state label when there are none. Tapping a card opens ConverterActivity with that record's
 * category, amount and unit keys, so the conversion can continue. The clear button empties the
 * shared store and re-renders. The list is built only in onCreate and after a clear.
 */
package com.teldavex.converter;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.teldavex.converter.model.ConversionHistory;

import java.util.List;

// 历史页以卡片列表展示 ConversionHistory 中的记录，点击任一卡片可回到当时的换算页。
public class HistoryActivity extends AppCompatActivity {
    private LinearLayout layoutHistory;
    private TextView tvEmpty;
    private Button btnBackHome;
    private Button btnClearHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        initViews();
        initListeners();
        renderHistory();
    }

    private void initViews() {
        layoutHistory = findViewById(R.id.layoutHistory);
        tvEmpty = findViewById(R.id.tvEmpty);
        btnBackHome = findViewById(R.id.btnBackHome);
        btnClearHistory = findViewById(R.id.btnClearHistory);
    }

    private void initListeners() {
        btnBackHome.setOnClickListener(v -> finishWithBackAnimation());
        btnClearHistory.setOnClickListener(v -> {
            ConversionHistory.clear();
            renderHistory();
        });
    }

    private void renderHistory() {
        // Old cards must be removed first, or a re-render after clearing would stack new views on
        // top of the stale ones.
        layoutHistory.removeAllViews();
        List<ConversionHistory.Record> records = ConversionHistory.getRecords();

        // With zero records only the empty label shows, and the clear button is disabled because
        // it would have nothing to remove.
        tvEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        btnClearHistory.setEnabled(!records.isEmpty());

        for (ConversionHistory.Record record : records) {
            layoutHistory.addView(createRecordCard(record));
        }
    }

    private CardView createRecordCard(ConversionHistory.Record record) {
        CardView card = new CardView(this);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The bottom margin spaces the cards apart. Compat padding reserves room so the elevation
        // shadow is not clipped.
        cardParams.setMargins(0, 0, 0, dpToPx(12));
        card.setLayoutParams(cardParams);
        card.setRadius(dpToPx(12));
        card.setCardElevation(dpToPx(2));
        card.setUseCompatPadding(true);
        card.setCardBackgroundColor(getResources().getColor(R.color.card_background));
        card.setClickable(true);
        // 给卡片加按下波纹效果，让用户感到这是一个可以点击的列表项
        TypedArray ripple = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.selectableItemBackground});
        card.setForeground(ripple.getDrawable(0));
        ripple.recycle();

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(14));

        TextView tvCategory = new TextView(this);
        // The card shows the category name, the saved formula, then the timestamp with a hint that
        // tapping continues the conversion.
        tvCategory.setText(record.getCategoryName() + "换算");
        tvCategory.setTextColor(getResources().getColor(R.color.text_secondary));
        tvCategory.setTextSize(13);
        content.addView(tvCategory);

        TextView tvFormula = new TextView(this);
        tvFormula.setText(record.getFormula());
        tvFormula.setTextColor(getResources().getColor(R.color.text_primary));
        tvFormula.setTextSize(17);
        tvFormula.setTypeface(null, android.graphics.Typeface.BOLD);
        tvFormula.setPadding(0, dpToPx(6), 0, 0);
        content.addView(tvFormula);

        TextView tvTime = new TextView(this);
        tvTime.setText(record.getTimestamp() + " · 点击继续换算");
        tvTime.setTextColor(getResources().getColor(R.color.text_hint));
        tvTime.setTextSize(12);
        tvTime.setPadding(0, dpToPx(8), 0, 0);
        content.addView(tvTime);

        card.addView(content);
        // The lambda captures this record, so each card reopens its own conversion.
        card.setOnClickListener(v -> openConverter(record));
        return card;
    }

    /**
     * These keys are the ones ConverterActivity reads in initCategory and applyHistoryExtras. This
     * screen stays below the new converter on the back stack.
     */
    private void openConverter(ConversionHistory.Record record) {
        Intent intent = new Intent(this, ConverterActivity.class);
        intent.putExtra(ConverterActivity.EXTRA_CATEGORY_KEY, record.getCategoryKey());
        intent.putExtra(ConverterActivity.EXTRA_AMOUNT, record.getAmount());
        intent.putExtra(ConverterActivity.EXTRA_FROM_UNIT, record.getFromUnitKey());
        intent.putExtra(ConverterActivity.EXTRA_TO_UNIT, record.getToUnitKey());
        startActivity(intent);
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

    private int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 14 dp at
        // density 2.625 gives 36.75, plus 0.5 is 37.25, which casts to 37.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
