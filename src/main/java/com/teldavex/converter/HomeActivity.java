/*
 * Builds the home screen's category list at runtime, one card per UnitData category, in the order
 * getCategories returns them. Each card shows an icon chosen by category key, the name, the
 * description and an arrow. Tapping a card opens ConverterActivity with only the category key, so
 * that screen starts with its default units. Separate buttons open the history and about screens
 * with the same slide animation.
 */
package com.teldavex.converter;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.teldavex.converter.model.UnitData;

// 首页按 UnitData 中的分类动态生成分类卡片，点击卡片进入换算页。
// 页面跳转统一使用右进左出动画。
public class HomeActivity extends AppCompatActivity {
    private LinearLayout layoutCategories;
    private Button btnHistory;
    private Button btnAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initViews();
        initCategories();
        initListeners();
    }

    private void initViews() {
        layoutCategories = findViewById(R.id.layoutCategories);
        btnHistory = findViewById(R.id.btnHistory);
        btnAbout = findViewById(R.id.btnAbout);
    }

    private void initCategories() {
        // Cards are added once in onCreate, so the list reflects the categories as they are at
        // that moment.
        UnitData.Category[] categories = UnitData.getCategories();
        for (UnitData.Category category : categories) {
            CardView card = createCategoryCard(category);
            layoutCategories.addView(card);
        }
    }

    /**
     * Each card is a horizontal row: a fixed 44 dp icon, a text column that takes the remaining
     * width, and an arrow at the end.
     */
    private CardView createCategoryCard(UnitData.Category category) {
        CardView card = new CardView(this);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        cardParams.setMargins(0, 0, 0, dpToPx(12));
        card.setLayoutParams(cardParams);
        card.setRadius(dpToPx(14));
        card.setCardElevation(dpToPx(3));
        card.setUseCompatPadding(true);
        card.setCardBackgroundColor(getResources().getColor(R.color.card_background));
        card.setClickable(true);
        // 给卡片按下时加上水波纹效果，让用户知道这是一个可以点击的区域
        TypedArray ripple = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.selectableItemBackground});
        card.setForeground(ripple.getDrawable(0));
        ripple.recycle();

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setPadding(dpToPx(18), dpToPx(16), dpToPx(18), dpToPx(16));
        content.setGravity(android.view.Gravity.CENTER_VERTICAL);

        TextView tvIcon = new TextView(this);
        tvIcon.setText(getCategoryIcon(category.getKey()));
        tvIcon.setTextSize(26);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(44), dpToPx(44));
        tvIcon.setGravity(android.view.Gravity.CENTER);
        content.addView(tvIcon, iconParams);

        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 lets the text column fill the space left between the icon and the
        // arrow. Long descriptions wrap there instead of pushing the arrow off-screen.
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textsParams.setMargins(dpToPx(14), 0, dpToPx(8), 0);

        TextView tvName = new TextView(this);
        tvName.setText(category.getName() + "换算");
        tvName.setTextColor(getResources().getColor(R.color.text_primary));
        tvName.setTextSize(17);
        tvName.setTypeface(null, android.graphics.Typeface.BOLD);
        texts.addView(tvName);

        TextView tvDesc = new TextView(this);
        tvDesc.setText(category.getDescription());
        tvDesc.setTextColor(getResources().getColor(R.color.text_secondary));
        tvDesc.setTextSize(13);
        tvDesc.setPadding(0, dpToPx(4), 0, 0);
        texts.addView(tvDesc);

        content.addView(texts, textsParams);

        TextView tvArrow = new TextView(this);
        tvArrow.setText(">");
        tvArrow.setTextSize(24);
        tvArrow.setTextColor(getResources().getColor(R.color.primary));
        content.addView(tvArrow);

        card.addView(content);
        // Only the key is passed, so ConverterActivity looks the category up again and falls back
        // to the first category if the key is not found.
        card.setOnClickListener(v -> openConverter(category.getKey()));
        return card;
    }

    private void initListeners() {
        btnHistory.setOnClickListener(v -> {
            // This button opens history directly, so going back from history returns to this
            // screen.
            startActivity(new Intent(this, HistoryActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
        btnAbout.setOnClickListener(v -> {
            startActivity(new Intent(this, AboutActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
    }

    private void openConverter(String categoryKey) {
        Intent intent = new Intent(this, ConverterActivity.class);
        intent.putExtra(ConverterActivity.EXTRA_CATEGORY_KEY, categoryKey);
        startActivity(intent);
        // 跳转时播放左滑动画
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The literal is compared with equals on the key, so a null key is safe and falls through to
     * the default symbol. Any key not listed here also gets that default.
     */
    private String getCategoryIcon(String key) {
        if ("length".equals(key)) {
            return "📏";
        }
        if ("weight".equals(key)) {
            return "⚖";
        }
        if ("area".equals(key)) {
            return "⌂";
        }
        if ("volume".equals(key)) {
            return "☕";
        }
        if ("temperature".equals(key)) {
            return "℃";
        }
        if ("time".equals(key)) {
            return "⏱";
        }
        if ("speed".equals(key)) {
            return "↗";
        }
        if ("data".equals(key)) {
            return "GB";
        }
        return "⇄";
    }

    private int dpToPx(int dp) {
        // Uses the same rounding as HistoryActivity: 12 dp at density 2.75 gives 33.0, plus 0.5 is
        // 33.5, which casts to 33.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
