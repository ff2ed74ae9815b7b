package com.example.yichengxuetang.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yichengxuetang.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yichengxuetang.bean.BatchMenuListSimluResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The answer sheets and result grids: one section a row, each with its own grid of numbered questions. */
@RunWith(RobolectricTestRunner.class)
public class MuluTitleAdaptersTest {

    /** Eight sections of twelve questions, the fourth one sent without its list, make a sheet taller than the view. */
    private static List<BatchMenuListSimluResponse.DataBean> sections() {
        // The JSON is built by hand, so the eight sections differ only in title and question ids.
        StringBuilder json = new StringBuilder("[");
        for (int section = 0; section < 8; section++) {
            json.append(section == 0 ? "" : ",").append("{typeName:'第").append(section + 1).append("部分'");
            // Section index 3 gets no menus key at all, so its grid has no cells.
            if (section != 3) {
                json.append(",menus:[");
                for (int question = 0; question < 12; question++) {
                    // Question ids are section * 100 + index, so the first id of section 5 is
                    // "500".
                    json.append(question == 0 ? "" : ",").append("{questionId:'").append(section * 100 + question).append("'}");
                }
                json.append("]");
            }
            json.append("}");
        }
        return new Gson().fromJson(json.append("]").toString(),
                new TypeToken<List<BatchMenuListSimluResponse.DataBean>>() { }.getType());
    }

    /** Each shown row's title with the number and question of the first cell of its grid. */
    private static List<String> shown(RecyclerView sheet) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            View row = sheet.getChildAt(i);
            RecyclerView grid = row.findViewById(R.id.rv_mulu_list);
            // An empty grid is written as "-", the way section 3 is expected.
            BatchMenuListSimluResponse.DataBean.MenusBean first = grid.getChildCount() == 0 ? null
                    : ((BaseQuickAdapter<BatchMenuListSimluResponse.DataBean.MenusBean, ?>)
                    grid.getAdapter()).getData().get(0);
            rows.add(((TextView) row.findViewById(R.id.tv_simlu_title)).getText() + " "
                    + (first == null ? "-" : ((TextView) grid.getChildAt(0).findViewById(R.id.tv_num)).getText() + " " + first.getQuestionId()));
        }
        return rows;
    }

    /** What each row shows when bound fresh: the section's first question numbered after all the sections before. */
    private static List<String> expected(RecyclerView sheet) {
        // Each section holds twelve questions and section 3 adds none. So section 4 starts at 3 *
        // 12 + 1 = 37 and section 5 at 4 * 12 + 1 = 49. Index 3 is never read.
        int[] firstNumbers = {1, 13, 25, 37, 37, 49, 61, 73};
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            // The adapter position, not the child index, names the section, since after scrolling
            // the first child can be any section.
            int section = sheet.getChildAdapterPosition(sheet.getChildAt(i));
            rows.add("第" + (section + 1) + "部分 " + (section == 3 ? "-" : firstNumbers[section] + " " + section * 100));
        }
        return rows;
    }

    @Test
    public void everyRowShowsItsOwnSectionWhileTheSheetIsScrolled() {
        List<RecyclerView.Adapter<?>> adapters = List.of(
                new MuluSlimuTitleAdapter(R.layout.item_simlu_title, sections(), 1),
                new MuluSlimuTitleExamAdapter(R.layout.item_simlu_title, sections(), 1),
                new MuluAnalysisTitleAdapter(R.layout.item_simlu_title, sections(), 1),
                new MuluResultTitleAdapter(R.layout.item_simlu_title, sections(), 0),
                new MuluExamResultTitleAdapter(R.layout.item_simlu_title, sections(), 0));
        for (RecyclerView.Adapter<?> adapter : adapters) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RecyclerView sheet = new RecyclerView(activity);
            sheet.setLayoutManager(new LinearLayoutManager(activity));
            sheet.setAdapter(adapter);
            activity.setContentView(sheet);
            // 300 px is shorter than the sheet, so rows are recycled while scrolling. A row
            // rebound for another section must not keep the old title, grid or numbering.
            sheet.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            sheet.layout(0, 0, 480, 300);
            // a little way down and back before the last section is reached, then to the end and back
            for (int dy : new int[]{200, 200, -400, 400, 400, 400, 400, -400, -400, -400, -400}) {
                // The steps sum to zero: +200, +200 and -400 return to the top, then +1600 and
                // -1600.
                sheet.scrollBy(0, dy);
                // The adapter's name tells which of the five failed.
                assertEquals(adapter.getClass().getSimpleName(), expected(sheet), shown(sheet));
            }
        }
    }
}
