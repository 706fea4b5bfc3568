/*
 * Shows a title fragment above an items list for a category, a search word, or both. Callers use
 * start or createIntent, which put both values in extras. onCreate reads them back and gives each
 * fragment the same pair as arguments under the keys category and searchWord. Listener objects
 * wrapping this activity are set on both fragments, and updateListMode later switches the list's
 * mode and reloads it.
 */
package com.cynelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.cynelia.R;
import com.cynelia.category.CategoryTitleFragment;
import com.cynelia.fragment.CategoryItemsListFragment;
import com.cynelia.fragment.TopicOrCategoryFragment;

public class DealCategoryOrSearchActivity extends XJYReturnHomeFragmentActivity
{
  private static final String CATEGORY_EXTRA = "xjy_category";
  private static final String SEARCH_WORD_EXTRA = "xjy_search_word";
  CategoryTitleFragment titleFragment;
  private String category;
  private String searchWord;

  /**
   * Starts nothing when createIntent returns null, which happens when both values are null.
   */
  public static void start(String category, String searchWord, Context context)
  {
    Intent intent = createIntent(category, searchWord, context);
    if (intent != null)
      context.startActivity(intent);
  }

  /**
   * Only the case where both values are null gives null; a single null is still put as an extra
   * and reads back as null, e.g. ("books", null) yields an intent with a null search word.
   */
  public static Intent createIntent(String category, String searchWord, Context context)
  {
    Intent intent;
    if ((category == null) && (searchWord == null))
    {
      intent = null;
    }
    else
    {
      intent = new Intent(context, DealCategoryOrSearchActivity.class);
      intent.putExtra("xjy_category", category);
      intent.putExtra("xjy_search_word", searchWord);
    }
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_deal_category_or_search);
    Intent intent = getIntent();
    this.category = intent.getStringExtra("xjy_category");
    this.searchWord = intent.getStringExtra("xjy_search_word");
    // With neither value the error is logged and the activity stays on its bare layout with no
    // fragments.
    if ((this.category == null) && (this.searchWord == null))
    {
      Log.e("DealCategoryActivity", "参数错误");
      return;
    }
    // Fragments restored by the framework stay; only their listeners are set again.
    if (getListFragment() instanceof CategoryItemsListFragment)
    {
      // Looks the restored title fragment up by its container id instead of adding a second one on
      // top of it.
      this.titleFragment = (CategoryTitleFragment)getSupportFragmentManager().findFragmentById(2131099880);
      this.titleFragment.setListener(new DealCategoryListener(this));
      attachListener((CategoryItemsListFragment)getListFragment());
      return;
    }
    this.titleFragment = new CategoryTitleFragment();
    this.titleFragment.setListener(new DealCategoryListener(this));
    Bundle titleArgs = new Bundle();
    titleArgs.putString("category", this.category);
    titleArgs.putString("searchWord", this.searchWord);
    this.titleFragment.setArguments(titleArgs);
    getSupportFragmentManager().beginTransaction().add(2131099880, this.titleFragment).commitAllowingStateLoss();
    CategoryItemsListFragment itemsFragment = new CategoryItemsListFragment();
    Bundle itemsArgs = new Bundle();
    itemsArgs.putString("category", this.category);
    itemsArgs.putString("searchWord", this.searchWord);
    itemsFragment.setArguments(itemsArgs);
    // Listeners are set on the instance, not passed in arguments, which is why the restore path
    // has to set them again.
    itemsFragment.setListener(new DealCategoryFragmentListener(this));
    getSupportFragmentManager().beginTransaction().add(2131099678, itemsFragment).commitAllowingStateLoss();
  }

  private void onRecordStart()
  {
    this.titleFragment = new CategoryTitleFragment();
    this.titleFragment.setListener(new DealCategoryListener(this));
    Bundle args = new Bundle();
    args.putString("category", this.category);
    args.putString("searchWord", this.searchWord);
    this.titleFragment.setArguments(args);
    getSupportFragmentManager().beginTransaction().add(2131099880, this.titleFragment).commitAllowingStateLoss();
  }

  /**
   * true selects list mode 5 and false selects mode 4 on the fragment in the list container, which
   * is cast to TopicOrCategoryFragment; reloadList then fetches the list under the new mode.
   */
  void updateListMode(boolean useAlternateMode)
  {
    TopicOrCategoryFragment listFragment = (TopicOrCategoryFragment)getSupportFragmentManager().findFragmentById(2131099678);
    if (useAlternateMode)
      listFragment.setListMode(5);
    else
      listFragment.setListMode(4);
    listFragment.reloadList();
  }

  /**
   * Null before any list fragment is added, and instanceof is false for null, so a first launch
   * takes the create path in onCreate.
   */
  private Fragment getListFragment()
  {
    return getSupportFragmentManager().findFragmentById(2131099678);
  }

  private void initItemsFragment()
  {
    CategoryItemsListFragment itemsFragment = new CategoryItemsListFragment();
    Bundle args = new Bundle();
    args.putString("category", this.category);
    args.putString("searchWord", this.searchWord);
    itemsFragment.setArguments(args);
    itemsFragment.setListener(new DealCategoryFragmentListener(this));
    getSupportFragmentManager().beginTransaction().add(2131099678, itemsFragment).commitAllowingStateLoss();
  }

  private void attachListener(CategoryItemsListFragment itemsFragment)
  {
    itemsFragment.setListener(new DealCategoryFragmentListener(this));
  }
}
