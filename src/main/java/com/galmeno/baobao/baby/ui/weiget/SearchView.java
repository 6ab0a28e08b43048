/*
 * Lays out the terms of the first query type as a grid of tappable labels, three per row, and
 * opens a panel of that term's sub-terms, four per row, right below the row of the tapped term.
 * Selection is kept in view tags: a selected term or sub-term label carries its index as a string
 * tag, and the panel carries the tag "content". setSelectItem fills a list of preselected sub-term
 * ids that buildTermViews reads, so it must be called before setList for the preselection to show.
 * getSelectedItem later reads the tags back from the panel to build a query Condition.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.request.PackageOptionCourseList.OptionCourseListRequest.Condition;
import com.galmeno.baobao.baby.utils.DisplayUtils;
import com.galmeno.baobao.baby.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends LinearLayout {

  /**
   * Terms per grid row; the row count and each term's width, (screen width - 40dp) / 3, both
   * derive from it.
   */
  private int termsPerRow = 3;

  /**
   * Sub-terms per panel row; each sub-term label is (screen width - 50dp) / 4 wide.
   */
  private int subTermsPerRow = 4;

  private List<Schedule.MonthQueryType> queryTypes;

  /**
   * Term labels in creation order across all rows, used to reset the tag and style of every term
   * except the one being selected.
   */
  private ArrayList<TextView> termViews = new ArrayList<>();

  /**
   * Panel built for a preselected term during buildTermViews, attached only after all rows exist
   * so that its child index is valid.
   */
  private View expandedView;

  /**
   * Child index for expandedView: the preselected term's row index plus one, which puts the panel
   * right below that row.
   */
  private int expandedIndex;

  public SearchView(Context context) {
    super(context);
    this.setOrientation(VERTICAL);
  }

  public SearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setOrientation(VERTICAL);
  }

  public List<Schedule.MonthQueryType> getList() {
    return queryTypes;
  }

  /**
   * A null list is ignored and the old one is kept; an empty list is stored, but buildTermViews
   * returns early, so the old views stay on screen.
   */
  public void setList(List<Schedule.MonthQueryType> list) {
    if (list == null) {
      return;
    }
    this.queryTypes = list;
    buildTermViews();
  }

  /**
   * Rebuilds every row from scratch, first clearing the previous views, term labels, pending panel
   * and selection. Only queryTypes.get(0) is read; later entries in the list are never shown.
   */
  private void buildTermViews() {
    if (queryTypes == null || queryTypes.size() == 0) {
      return;
    }
    removeAllViews();
    termViews.clear();
    expandedView = null;
    selectedIndex = -1;
    // Ceiling division: 7 terms at 3 per row gives 7 / 3 = 2, plus 1 for the remainder, so 3 rows.
    int rowCount =
            queryTypes.get(0).terms.length / termsPerRow
                    + (queryTypes.get(0).terms.length % termsPerRow > 0 ? 1 : 0);
    for (int i = 0; i < rowCount; i++) {
      LinearLayout rowContainer = new LinearLayout(getContext());
      rowContainer.setOrientation(LinearLayout.HORIZONTAL);
      // Columns are capped by the term count, so 2 terms make one row of 2; the break below ends
      // the last, shorter row, as with 7 terms, where the third row holds only index 6.
      int cCount = queryTypes.get(0).terms.length < termsPerRow ? queryTypes.get(0).terms.length : termsPerRow;
      for (int j = 0; j < cCount; j++) {
        final int termIndex = i * termsPerRow + j;
        if (termIndex >= queryTypes.get(0).terms.length){
          break;
        }

        final TextView termView = new TextView(getContext());
        termView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        termView.setTextColor(getResources().getColor(R.color.font_color_1));
        termView.setGravity(Gravity.CENTER);
        termView.setText(queryTypes.get(0).terms[termIndex].text);
        // Preselection: if any sub-term id of this term is in selectedTermIds, the term is styled
        // as selected and its panel is prebuilt with the matching sub-terms tagged. When several
        // terms match, the last one wins, because earlier term labels are reset here and
        // expandedView is overwritten.
        if (selectedTermIds.size() > 0) {
          for (int k = 0; k < queryTypes.get(0).terms[termIndex].sub_terms.length; k++) {
            // A preselected sub-term id opens this term's panel right away
            if (selectedTermIds.contains(queryTypes.get(0).terms[termIndex].sub_terms[k].term_id)) {
              selectedIndex = termIndex;
              termView.setTag("" + termIndex);
              Logger.log("" + termIndex);
              termView.setBackgroundResource(R.drawable.search_condition_btn_bg);
              termView.setTextColor(getResources().getColor(R.color.font_color_0));
              View cv = this.findViewWithTag("content");
              if (cv != null) {
                this.removeView(cv);
              }
              for (int m = 0; m < termViews.size(); m++) {
                TextView tv = termViews.get(m);
                if (tv != null) {
                  String tag = (String) tv.getTag();
                  if (!("" + termIndex).equals(tag)) {
                    tv.setTag(null);
                    tv.setBackgroundResource(R.drawable.search_condition_btn_trans_bg);
                    tv.setTextColor(getResources().getColor(R.color.font_color_1));
                  }
                }
              }

              LinearLayout contentLayout = new LinearLayout(getContext());
              contentLayout.setTag("content");
              contentLayout.setOrientation(LinearLayout.VERTICAL);
              contentLayout.setBackgroundResource(R.drawable.search_condition_bg);
              // Same ceiling division as for the term rows, with four per row: 9 sub-terms give 2
              // + 1 = 3 rows.
              int ccCount =
                      queryTypes.get(0).terms[termIndex].sub_terms.length
                              / subTermsPerRow
                              + (queryTypes.get(0).terms[termIndex].sub_terms.length % subTermsPerRow > 0 ? 1
                              : 0);
              for (int m = 0; m < ccCount; m++) {
                LinearLayout subTerm = new LinearLayout(getContext());
                subTerm.setOrientation(LinearLayout.HORIZONTAL);
                int ccCCount = queryTypes.get(0).terms[termIndex].sub_terms.length < subTermsPerRow ? queryTypes.get(0).terms[termIndex].sub_terms.length : subTermsPerRow;
                for (int n = 0; n < ccCCount; n++) {
                  final int subTermIndex = m * subTermsPerRow + n;
                  if (subTermIndex >= queryTypes.get(0).terms[termIndex].sub_terms.length){
                    break;
                  }

                  final TextView subTermView = new TextView(getContext());
                  subTermView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                  subTermView.setTextColor(getResources().getColor(R.color.font_color_1));
                  subTermView.setGravity(Gravity.CENTER);
                  subTermView.setText(queryTypes.get(0).terms[termIndex].sub_terms[subTermIndex].text);
                  // Tagging a sub-term with its index is what makes getSelectedItem count it as
                  // picked.
                  if (selectedTermIds.contains(queryTypes.get(0).terms[termIndex].sub_terms[subTermIndex].term_id)) {
                    subTermView.setTag("" + subTermIndex);
                    Logger.log("" + subTermIndex);
                    subTermView.setBackgroundResource(R.drawable.search_condition_btn_bg);
                    subTermView.setTextColor(getResources().getColor(R.color.font_color_0));
                  }

                  subTermView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // Each tap toggles the sub-term: a tag means selected, so it is cleared;
                      // otherwise the index is set as the tag.
                      if (subTermView.getTag() != null) {
                        subTermView.setTag(null);
                        subTermView.setBackgroundResource(R.color.translate);
                        subTermView.setTextColor(getResources().getColor(R.color.font_color_1));
                      } else {
                        subTermView.setTag("" + subTermIndex);
                        Logger.log("" + subTermIndex);
                        subTermView
                                .setBackgroundResource(R.drawable.search_condition_btn_bg);
                        subTermView.setTextColor(getResources().getColor(R.color.font_color_0));
                      }
                    }
                  });

                  // The cast needs the view to be created with an Activity context, or a
                  // ClassCastException is thrown.
                  int termWidth =
                          (DisplayUtils.getScreenWidth((Activity) getContext()) - DisplayUtils
                                  .dpToPx(getContext(), 50)) / subTermsPerRow;
                  LinearLayout.LayoutParams params =
                          new LinearLayout.LayoutParams(
                                  termWidth, DisplayUtils.dpToPx(getContext(), 24));
                  subTermView.setLayoutParams(params);
                  subTerm.addView(subTermView);
                }
                subTerm.setPadding(DisplayUtils.dpToPx(getContext(), 5), 0,
                        DisplayUtils.dpToPx(getContext(), 5), 0);
                subTerm.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                DisplayUtils.dpToPx(getContext(), 40));
                contentLayout.addView(subTerm, params);
              }
              ;

              LinearLayout.LayoutParams params =
                      new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                              LayoutParams.WRAP_CONTENT);
              params.topMargin = DisplayUtils.dpToPx(getContext(), 15);
              params.bottomMargin = DisplayUtils.dpToPx(getContext(), 15);
              contentLayout.setLayoutParams(params);
              // The panel is held back instead of added now: the current row is not attached yet,
              // so index i+1 would exceed the child count.
              expandedView = contentLayout;
              expandedIndex = i+1;
              // Stops scanning this term's sub-terms after the first matching id, since the panel
              // already marks every match.
              break;
            }
          }
        }

        // Row index captured for the click handler, where it equals the child index of this term's
        // row.
        final int tempI = i;
        termView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Removing any open panel first keeps child indices equal to row indices, so tempI+1
            // below lands right under the clicked row.
            View cv = findViewWithTag("content");
            if (cv != null) {
              removeView(cv);
            }

            // Every other term loses its tag and selected style; the clicked term keeps its tag so
            // the check below can tell whether it was already selected.
            for (int m = 0; m < termViews.size(); m++) {
              TextView tv = termViews.get(m);
              if (tv != null) {
                String tag = (String) tv.getTag();
                if (!("" + termIndex).equals(tag)) {
                  tv.setTag(null);
                  tv.setBackgroundResource(R.drawable.search_condition_btn_trans_bg);
                  tv.setTextColor(getResources().getColor(R.color.font_color_1));
                }
              }
            }

            // Tapping the selected term again only collapses it. selectedIndex keeps its value,
            // but getSelectedItem then returns null because no panel is attached.
            if (termView.getTag() != null) {
              termView.setTag(null);
              termView.setBackgroundResource(R.drawable.search_condition_btn_trans_bg);
              termView.setTextColor(getResources().getColor(R.color.font_color_1));
            } else {
              // The panel is rebuilt on each opening, so sub-term picks from an earlier opening
              // are not kept and no preselection is applied here.
              selectedIndex = termIndex;
              termView.setTag("" + termIndex);
              Logger.log("" + termIndex);
              termView.setBackgroundResource(R.drawable.search_condition_btn_bg);
              termView.setTextColor(getResources().getColor(R.color.font_color_0));

              LinearLayout contentLayout = new LinearLayout(getContext());
              contentLayout.setTag("content");
              contentLayout.setOrientation(LinearLayout.VERTICAL);
              contentLayout.setBackgroundResource(R.drawable.search_condition_bg);
              int cCount =
                      queryTypes.get(0).terms[termIndex].sub_terms.length
                              / subTermsPerRow
                              + (queryTypes.get(0).terms[termIndex].sub_terms.length % subTermsPerRow > 0 ? 1
                              : 0);
              for (int m = 0; m < cCount; m++) {
                LinearLayout subTerm = new LinearLayout(getContext());
                subTerm.setOrientation(LinearLayout.HORIZONTAL);
                int ccCount = queryTypes.get(0).terms[termIndex].sub_terms.length < subTermsPerRow ? queryTypes.get(0).terms[termIndex].sub_terms.length : subTermsPerRow;
                for (int n = 0; n < ccCount; n++) {
                  final int subTermIndex = m * subTermsPerRow + n;
                  if (subTermIndex >= queryTypes.get(0).terms[termIndex].sub_terms.length){
                    break;
                  }

                  final TextView subTermView = new TextView(getContext());
                  subTermView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                  subTermView.setTextColor(getResources().getColor(R.color.font_color_1));
                  subTermView.setGravity(Gravity.CENTER);
                  subTermView.setText(queryTypes.get(0).terms[termIndex].sub_terms[subTermIndex].text);
                  subTermView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      if (subTermView.getTag() != null) {
                        subTermView.setTag(null);
                        subTermView.setBackgroundResource(R.color.translate);
                        subTermView.setTextColor(getResources().getColor(R.color.font_color_1));
                      } else {
                        subTermView.setTag("" + subTermIndex);
                        Logger.log("" + subTermIndex);
                        subTermView
                                .setBackgroundResource(R.drawable.search_condition_btn_bg);
                        subTermView.setTextColor(getResources().getColor(R.color.font_color_0));
                      }
                    }
                  });

                  int termWidth =
                          (DisplayUtils.getScreenWidth((Activity) getContext()) - DisplayUtils
                                  .dpToPx(getContext(), 50)) / subTermsPerRow;
                  LinearLayout.LayoutParams params =
                          new LinearLayout.LayoutParams(
                                  termWidth, DisplayUtils.dpToPx(getContext(), 24));
                  subTermView.setLayoutParams(params);
                  subTerm.addView(subTermView);
                }
                subTerm.setPadding(DisplayUtils.dpToPx(getContext(), 5), 0,
                        DisplayUtils.dpToPx(getContext(), 5), 0);
                subTerm.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                DisplayUtils.dpToPx(getContext(), 40));
                contentLayout.addView(subTerm, params);
              }
              ;

              LinearLayout.LayoutParams params =
                      new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                              LayoutParams.WRAP_CONTENT);
              params.topMargin = DisplayUtils.dpToPx(getContext(), 15);
              params.bottomMargin = DisplayUtils.dpToPx(getContext(), 15);
              // Insert the panel right below the row of the clicked term
              SearchView.this.addView(contentLayout, tempI+1, params);
            }
          }
        });

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        DisplayUtils.dpToPx(getContext(), 30));
        params.width = (DisplayUtils.getScreenWidth((Activity) getContext()) - DisplayUtils
                .dpToPx(getContext(), 40)) / termsPerRow;
        termView.setLayoutParams(params);

        rowContainer.addView(termView);

        termViews.add(termView);
      }
      rowContainer.setGravity(Gravity.CENTER_VERTICAL);
      LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                      DisplayUtils.dpToPx(getContext(), 40));
      this.addView(rowContainer, params);
    }
    // Attached after all rows, at the preselected row index plus one.
    if (expandedView != null) {
      this.addView(expandedView, expandedIndex);
    }
  }
  /**
   * -1 means no term has been selected since the terms were last built. Clicking a term sets it, and
   * so does a preselected match.
   */
  private int selectedIndex = -1;

  /**
   * Builds a Condition of type queryTypes.get(0).type from the open panel: the ids of tagged
   * sub-terms in display order, or every sub-term id of the selected term if none is tagged.
   * Returns null when there is no list, no selection, or no panel attached.
   */
  public Condition getSelectedItem(){
    Condition result = null;

    if (queryTypes == null || queryTypes.size() == 0 || selectedIndex < 0) {
      return result;
    }

    Schedule.MonthQueryTerm selectedTerm = queryTypes.get(0).terms[selectedIndex];
    StringBuilder stringBuilder = null;
    LinearLayout cv = (LinearLayout) this.findViewWithTag("content");
    if (cv != null) {
      for (int i = 0; i < cv.getChildCount(); i++) {
        LinearLayout line = (LinearLayout)cv.getChildAt(i);
        for (int j = 0; j < line.getChildCount(); j++) {
          TextView tv = (TextView) line.getChildAt(j);
          if (tv != null && tv.getTag() != null) {
            // The tag is the sub-term's index in the selected term's sub_terms, set by the click
            // handler or by preselection.
            int termIndex = Integer.parseInt((String) tv.getTag());
            String tid = selectedTerm.sub_terms[termIndex].term_id;
            if (stringBuilder == null) {
              stringBuilder = new StringBuilder();
            }
            stringBuilder.append(tid);
            // The comma is skipped only after the term's last sub-term. If that one is not picked,
            // a trailing comma is left, which String.split drops: picking ids a and c at indices 0
            // and 2 of 4 gives "a,c," and then {a, c}.
            if (termIndex < selectedTerm.sub_terms.length-1) {
              stringBuilder.append(",");
            }
          }
        }
      }

      // Nothing picked in the panel: take all sub-terms of the selected term
      if (stringBuilder == null) {
        stringBuilder = new StringBuilder();
        for (int i = 0;  i < selectedTerm.sub_terms.length; i++) {
          String tid = selectedTerm.sub_terms[i].term_id;
          stringBuilder.append(tid);

          if (i < selectedTerm.sub_terms.length-1) {
            stringBuilder.append(",");
          }
        }
      }

      String[] strings = stringBuilder.toString().split(",");
      result = new Condition();
      result.type = queryTypes.get(0).type;
      result.query = strings;
    }
    return result;
  }

  /**
   * Preselected sub-term ids, read only by buildTermViews.
   */
  ArrayList<String> selectedTermIds = new ArrayList<>();

  /**
   * Replaces the preselected ids; null clears them. The views are not rebuilt here, so setList
   * must be called afterwards to apply them.
   */
  public void setSelectItem(String[] ids) {
    selectedTermIds.clear();
    if (ids != null) {
      for (int i = 0; i < ids.length; i++) {
        selectedTermIds.add(ids[i]);
      }
    }
  }
}
