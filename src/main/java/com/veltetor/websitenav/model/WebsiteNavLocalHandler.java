/*
 * Parses the same navigation XML as the network handler, but the base handler here is built from a
 * Context and a URL. Start tags reset the text buffer and open either a list (TColumnType,
 * TColumnCategory, TColumnSiteCollect) or a single record (GroupType, GroupCategory, GroupSite).
 * End tags of leaf fields write the buffered text into the open record, and end tags of groups
 * append the record to its list and null the field. The version tag goes straight onto the bean.
 */
package com.veltetor.websitenav.model;

import android.content.Context;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 网址导航XML数据处理类
 */
public class WebsiteNavLocalHandler extends BaseXmlLocalHandler<WebsiteNavBean> {

	private StringBuilder data;
	private WebNavCategory category;
	private WebSiteItem siteItem;
	private WebNavType webNavType;

	@Override
	public void characters(char[] ch, int start, int length) {
		if (data != null) {
			data.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		String tagName;
		// An empty local name means the parser is not namespace aware, so the qualified name is
		// matched.
		if (localName.length() <= 0) {
			tagName = name;
		} else {
			tagName = localName;
		}

		if (tagName.equals("GroupType")) {

			((WebsiteNavBean) result).allTypes.add(webNavType);
			webNavType = null;
		} else if (tagName.equals("GroupCategory")) {

			((WebsiteNavBean) result).allCategories.add(category);
			category = null;
		} else if (tagName.equals("GroupSite")) {

			((WebsiteNavBean) result).allItems.add(siteItem);
			siteItem = null;
		} else if (tagName.equals("typeId")) {
			if (webNavType != null) {
				webNavType.typeId = data.toString();
			} else if (category != null) {
				category.typeId = data.toString();
			} else if (siteItem != null) {
				siteItem.typeId = data.toString();
			}
		} else if (tagName.equals("typeName")) {
			if (webNavType != null) {
				webNavType.typeName = data.toString();
			}
		} else if (tagName.equals("cId")) {

			if (category != null) {
				category.cId = data.toString();
			}
		} else if (tagName.equals("name")) {

			// If a category and a site item are both open, name goes to the category only.
			if (category != null) {
				category.name = data.toString();
			} else if (siteItem != null) {
				siteItem.name = data.toString();
			}
		} else if (tagName.equals("categoryUrl")) {

			if (category != null) {
				category.categoryUrl = data.toString();
			}
		} else if (tagName.equals("wid")) {

			if (siteItem != null) {
				siteItem.wid = data.toString();
			}
		} else if (tagName.equals("content")) {
			if (siteItem != null) {
				siteItem.content = data.toString();
			}
		} else if (tagName.equals("category")) {
			if (siteItem != null) {
				siteItem.category = data.toString();
			}
		} else if (tagName.equals("version")) {
			((WebsiteNavBean) result).version = data.toString();
		}
		// Base handling runs only after this class has read the buffered text.
		super.endElement(uri, localName, name);
	}

	public WebsiteNavLocalHandler(Context context, String url) {
		super(context, url);
		result = new WebsiteNavBean();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		// Prefers the local name when present, the same rule the end-tag callback uses, so both
		// match the same tag names.
		if (localName.length() > 0) {
			name = localName;
		}
		if (name.equals("TColumnType")) {
			((WebsiteNavBean) result).allTypes = new ArrayList<WebNavType>();
		} else if (name.equals("TColumnCategory")) {
			((WebsiteNavBean) result).allCategories = new ArrayList<WebNavCategory>();
		} else if (name.equals("TColumnSiteCollect")) {
			((WebsiteNavBean) result).allItems = new ArrayList<WebSiteItem>();
		} else if (name.equals("GroupType")) {

			webNavType = new WebNavType();
		} else if (name.equals("GroupCategory")) {

			category = new WebNavCategory();
		} else if (name.equals("GroupSite")) {

			siteItem = new WebSiteItem();
		}
		// A fresh buffer per start tag drops whitespace seen between tags, so leaf text never
		// carries text from earlier siblings.
		data = new StringBuilder();
	}

}
