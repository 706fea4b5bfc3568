/*
 * Caches category data as an XML file named "categories" in the app's private files directory and
 * reads it back. saveAsync and loadAsync each start a new thread that runs saveCategories or
 * loadCategories. That thread then posts a completion task through handler to the thread that
 * built this manager, where the listener is called. Because handler is created in a field
 * initializer, the manager must be constructed on a thread with a Looper, such as the main thread.
 */
package com.cynelia.category;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.cynelia.data.mode.Category;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 分类缓存管理器
 *
 */
public final class CategoryCacheManager {
	private static final String TAG = "CategoryCacheManager";
	private static final String CATEGORIES_FILE = "categories";

	Handler handler = new Handler();
	/**
	 * Read by the worker threads when they finish; if it is null at that moment, no completion
	 * task is posted, so it should be set before an async call.
	 */
	CacheListener listener;

	Context context;

	/**
	 * 构造函数
	 * @param context
	 */
	public CategoryCacheManager(Context context) {
		// Only the application context is kept, so a manager that outlives an activity does not
		// hold that activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * 设置异步加载/保存缓存的监听器
	 * @param listener 监听器
	 */
	public final void setListener(CacheListener listener) {
		this.listener = listener;
	}

	/**
	 * 异步保存
	 * @param data
	 */
	public final void saveAsync(CategoryData data) {
		new SaveCategoriesThread(this, data).start();
	}

	/**
	 * 异步加载
	 */
	public final void loadAsync() {
		new LoadCategoriesThread(this).start();
	}

	/**
	 * Calls resolveIcon on each category; null data, a null list or an empty list are left alone.
	 * The load thread calls this before posting, so the work stays off the handler thread.
	 */
	static void prepareItems(CategoryData data) {
		List<Category> categories;
		if (data != null 
				&& (categories = data.categories) != null
				&& categories.size() > 0) {
			for (Category category : categories) {
				category.resolveIcon();
			}
		}
	}

	/**
	 * Save the categories to the file
	 * 
	 * @param categoryData
	 */
	public final void saveCategories(CategoryData categoryData) {
		// A null result, from null data or a serializer error, skips the write, so the previous
		// cache file stays as it was.
		String xml = toXml(categoryData);
		if (xml != null) {
			writeToFile(xml);
		}
	}

	/**
	 * Produces CategoryData > UpdateTime, Categories > Category > Name, Icon, Tags > Tag.
	 * Categories is left out when the list is null, and Tags is left out when a category's tags
	 * are null. Any serializer exception is printed, and null is returned.
	 */
	static String toXml(CategoryData categoryData) {
		String result = null;
		if (categoryData == null) {
			result = null;
		} else {
			XmlSerializer s = Xml.newSerializer();
			StringWriter w = new StringWriter();
			try {
				s.setOutput(w);
				s.startDocument("utf-8", true);
				s.startTag(EMPTY_NAMESPACE, ROOT_TAG);
				s.startTag(EMPTY_NAMESPACE, UPDATE_TIME_TAG);
				s.text(categoryData.updateTime);
				s.endTag(EMPTY_NAMESPACE, UPDATE_TIME_TAG);
				List<Category> list = categoryData.categories;
				if (list != null) {
					s.startTag(EMPTY_NAMESPACE, CATEGORIES_TAG);
					for (Category category : list) {
						s.startTag(EMPTY_NAMESPACE, CATEGORY_TAG);
						s.startTag(EMPTY_NAMESPACE, NAME_TAG);
						s.text(category.name);
						s.endTag(EMPTY_NAMESPACE, NAME_TAG);
						s.startTag(EMPTY_NAMESPACE, ICON_TAG);
						s.text(category.iconUrl);
						s.endTag(EMPTY_NAMESPACE, ICON_TAG);
						if (category.tags != null) {
							s.startTag(EMPTY_NAMESPACE, TAGS_TAG);
							for (String tag : (List<String>) category.tags) {
								s.startTag(EMPTY_NAMESPACE, TAG_TAG);
								s.text(tag);
								s.endTag(EMPTY_NAMESPACE, TAG_TAG);
							}
							s.endTag(EMPTY_NAMESPACE, TAGS_TAG);
						}
						s.endTag(EMPTY_NAMESPACE, CATEGORY_TAG);
					}
					s.endTag(EMPTY_NAMESPACE, CATEGORIES_TAG);
				}
				s.endTag(EMPTY_NAMESPACE, ROOT_TAG);
				s.endDocument();
				result = w.toString();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private void writeToFile(String xml) {
		File downloadsDir = context.getFilesDir();
		if (downloadsDir != null) {
			// If the directory is missing and still cannot be created, nothing is written.
			if (!downloadsDir.exists()) {
				downloadsDir.mkdirs();
				if (!downloadsDir.isDirectory()) {
					return;
				}
			}
			File file = new File(downloadsDir, CATEGORIES_FILE);
			FileOutputStream fos = null;
			try {
				// Opening the stream replaces any earlier cache file rather than appending to it.
				fos = new FileOutputStream(file);
				fos.write(xml.getBytes());
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Load the categories from file.
	 * 
	 * @return the categories retrieved from the file.
	 */
	public final CategoryData loadCategories() {
		// Returns null when the cache file is missing or reading or parsing fails; otherwise it
		// returns a CategoryData whose list may be empty.
		CategoryData categoryData = null;
		File downloadsDir = context.getFilesDir();
		if (downloadsDir.isDirectory()) {
			downloadsDir = context.getFilesDir();
			File file = new File(downloadsDir, CATEGORIES_FILE);
			if (file.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(fis, "utf-8");
					categoryData = new CategoryData();
					Category category = null;
					int type = parser.getEventType();
					// Elements are matched by name only, with no check on nesting. Category starts
					// a new object, Name, Icon and Tag fill the current one, and the object joins
					// the list when its Category element closes. A Name, Icon or Tag seen before
					// any Category is ignored.
					while(type != XmlPullParser.END_DOCUMENT) {
						switch (type) {
						case XmlPullParser.START_TAG:
							String tag = parser.getName();
							if (tag.equals(TAG_TAG)) {
								if (category != null) {
									String text = parser.nextText();
									// Empty Tag elements are dropped, so a tag saved as an empty
									// string does not come back.
									if (text != null && text.length() > 0) {
										category.tags.add(text);
									}
								}
							} else if (tag.equals(NAME_TAG)) {
								if (category != null) {
									category.name = parser.nextText();
								}
							} else if (tag.equals(ICON_TAG)) {
								if (category != null) {
									category.iconUrl = parser.nextText();
								}
							} else if (tag.equals(CATEGORY_TAG)) {
								category = new Category();
							} else if (tag.equals(UPDATE_TIME_TAG)) {
								categoryData.updateTime = parser.nextText();
							}
							break;
						case XmlPullParser.END_TAG:
							if (parser.getName().equals(CATEGORY_TAG) && category != null) {
								categoryData.categories.add(category);
							}
							break;
						default:
							break;
						}
						type = parser.next();
					}
				} catch (IOException e) {
					e.printStackTrace();
					categoryData = null;
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					categoryData = null;
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		return categoryData;
	}

	/*
	 * Tags for the category
	 */
	private static final String ROOT_TAG = "CategoryData";
	/**
	 * These element names are shared by toXml and loadCategories; renaming one makes files saved
	 * earlier load without that field.
	 */
	private static final String UPDATE_TIME_TAG = "UpdateTime";
	private static final String CATEGORIES_TAG = "Categories";
	private static final String CATEGORY_TAG = "Category";
	private static final String NAME_TAG = "Name";
	private static final String ICON_TAG = "Icon";
	private static final String TAGS_TAG = "Tags";
	private static final String TAG_TAG = "Tag";
	private static final String EMPTY_NAMESPACE = "";
}
