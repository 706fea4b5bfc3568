/*
 * Stores the service category list as an XML file in the app's private files directory and reads
 * it back, with both directions running on worker threads. saveCategoriesAsync starts a
 * CacheWriteThread, which serializes the list and writes the file. loadCategoriesAsync starts a
 * CacheReadThread, which parses the file, resolves icons and posts the list through handler to
 * callback. Set callback before loading, because the read thread checks it only after the file has
 * been read.
 */
package com.cynelia.lifeservice.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.cynelia.data.mode.ServiceCategoryItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

final class CategoryCache
{
	private static final String CACHE_FILE_NAME = "service_categories";

	Context context;

	Handler handler;

	CategoryLoadCallback callback;

	public CategoryCache(Context context)
	{
		// The application context is kept rather than the one passed in, which ties the cache to
		// the application's lifetime.
		this.context = context.getApplicationContext();
		// new Handler() binds to the Looper of the constructing thread, which must have one;
		// results from the worker threads run on that thread.
		handler = new Handler();
	}

	public final void setCallback(CategoryLoadCallback callback)
	{
		this.callback = callback;
	}

	/**
	 * Each call starts a new thread, so the method returns before the file is written.
	 */
	public final void saveCategoriesAsync(List categories)
	{
		Thread thread = new CacheWriteThread(this,
				categories);
		thread.start();
	}

	public final void loadCategoriesAsync()
	{
		Thread thread = new CacheReadThread(this);
		thread.start();
	}

	/**
	 * Every element is cast to ServiceCategoryItem, so a list holding anything else throws
	 * ClassCastException. A null or empty list is skipped.
	 */
	static void resolveIcons(List categories)
	{

		if (categories != null && categories.size() > 0)
		{
			ServiceCategoryItem item;
			for (Object obj : categories)
			{
				item = (ServiceCategoryItem) obj;
				item.resolveIcon();
			}
		}
	}

	/**
	 * Serializing comes first, and a null result (from a null list or a serializer error) leaves
	 * any existing file untouched.
	 */
	public final void writeCategoriesFile(List categories)
	{
		String xml = serializeCategories(categories);
		if (xml == null)
		{
			return;
		}
		File file = context.getFilesDir();
		if (file == null)
		{
			return;
		}
		else if (!file.exists())
		{
			// mkdirs reports failure only through its return value, so the isDirectory check
			// decides whether to go on.
			file.mkdirs();

			if (!file.isDirectory())
			{
				return;
			}
		}

		File cacheFile = new File(file, CACHE_FILE_NAME);
		FileOutputStream fos = null;
		try
		{
			// Opening the stream truncates any existing file, so each save replaces the whole
			// previous list.
			fos = new FileOutputStream(cacheFile);
			fos.write(xml.getBytes());
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Builds CategoryData > Categories > one Category per item, each holding id, Name and Icon
	 * elements. An empty list gives an empty Categories element. The method returns null for a
	 * null list or when the serializer throws.
	 */
	static String serializeCategories(List data)
	{
		String xml = null;

		if (data == null)
		{
			return xml;
		}

		XmlSerializer xs = Xml.newSerializer();
		Writer writer = new StringWriter();
		try
		{
			xs.setOutput(writer);
			// The declared utf-8 encoding matches the one readCategoriesFile hands its parser.
			xs.startDocument("utf-8", true);
			xs.startTag(NAMESPACE, ROOT_TAG);

			if (data != null)
			{
				xs.startTag(NAMESPACE, CATEGORIES_TAG);

				ServiceCategoryItem item;
				for (Object obj : data)
				{
					item = (ServiceCategoryItem) obj;
					xs.startTag(NAMESPACE, CATEGORY_TAG);
					xs.startTag(NAMESPACE, ID_TAG);
					// Only id, name and icon URL are stored; resolveIcons derives the icon again
					// after each read.
					xs.text(item.getId());
					xs.endTag(NAMESPACE, ID_TAG);
					xs.startTag(NAMESPACE, NAME_TAG);
					xs.text(item.getName());
					xs.endTag(NAMESPACE, NAME_TAG);
					xs.startTag(NAMESPACE, ICON_TAG);
					xs.text(item.getIconUrl());
					xs.endTag(NAMESPACE, ICON_TAG);
					xs.endTag(NAMESPACE, CATEGORY_TAG);
				}

				xs.endTag(NAMESPACE, CATEGORIES_TAG);
			}

			xs.endTag(NAMESPACE, ROOT_TAG);
			xs.endDocument();

			// This is assigned only after endDocument succeeds, so any exception leaves the result
			// null.
			xml = writer.toString();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return xml;
	}

	private void writeToFile(String xml)
	{
		File file = context.getFilesDir();
		if (file == null)
		{
			return;
		}
		else if (!file.exists())
		{
			file.mkdirs();

			if (!file.isDirectory())
			{
				return;
			}
		}

		File cacheFile = new File(file, CACHE_FILE_NAME);
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(cacheFile);
			fos.write(xml.getBytes());
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Returns null when the files directory or cache file is missing or when parsing throws.
	 * Otherwise it returns the parsed list, which may be empty.
	 */
	List readCategoriesFile()
	{
		File file = context.getFilesDir();
		if (!file.isDirectory())
		{
			return null;
		}

		File cacheFile = new File(context.getFilesDir(), CACHE_FILE_NAME);
		if (!cacheFile.exists())
		{
			return null;
		}
		FileInputStream fis = null;
		List categories = null;
		try
		{
			fis = new FileInputStream(cacheFile);

			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(fis, "utf-8");
			int eventType = xpp.getEventType();
			String tag;

			categories = new ArrayList();
			ServiceCategoryItem item = null;

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					tag = xpp.getName();
					// Child tags take effect only after a Category start tag has created an item;
					// earlier ones are ignored.
					if (tag.equals(ID_TAG) && item != null)
					{
						item.setId(xpp.nextText());
					}
					else if (tag.equals(NAME_TAG) && item != null)
					{
						item.setName(xpp.nextText());
					}
					else if (tag.equals(ICON_TAG) && item != null)
					{
						item.setIconUrl(xpp.nextText());
					}
					else if (tag.equals(CATEGORY_TAG))
					{
						// Each Category start tag begins a fresh item. The previous one was
						// already added at its closing tag.
						item = new ServiceCategoryItem();
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					tag = xpp.getName();
					// Items join the list in file order as each closing Category tag is seen.
					if (tag.equals(CATEGORY_TAG) && item != null)
					{
						categories.add(item);
					}
				}

				eventType = xpp.next();
			}

			return categories;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		// A failed read yields no list at all.
		return null;
	}

	private static final String TAG = "ServiceCategoryCacheManager";

	private static final String NAMESPACE = "";

	/**
	 * Tag names are case-sensitive and are shared by serializeCategories and readCategoriesFile.
	 * Renaming one stops existing cache files from being read back.
	 */
	private static final String ROOT_TAG = "CategoryData";
	private static final String CATEGORIES_TAG = "Categories";
	private static final String CATEGORY_TAG = "Category";
	private static final String ID_TAG = "id";
	private static final String NAME_TAG = "Name";
	private static final String ICON_TAG = "Icon";
}
