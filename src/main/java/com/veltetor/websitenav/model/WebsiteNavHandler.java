/*
 * Builds a WebsiteNavBean from a streamed SAX parse, using the URL, request parameters and method
 * passed to the base handler. Container tags create the bean's three lists, group tags open one
 * record held in a field, and leaf tags copy the text buffered since the last start tag into
 * whichever open record accepts that field. Closing a group appends its record to the matching
 * list and clears the field, so a container tag must come before its groups or the append finds no
 * list.
 */
package com.veltetor.websitenav.model;

import com.net.xml.BaseXmlNetHandler;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 网址导航XML数据处理类
 */
public class WebsiteNavHandler extends BaseXmlNetHandler<WebsiteNavBean> {

	/**
	 * Text of the current element: reset on every start tag and appended to by characters, so at
	 * an end tag it holds only text seen since the most recent start tag.
	 */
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
		// Parsers without namespace support report an empty local name, so the qualified name is
		// used instead.
		if (localName.length() <= 0) {
			tagName = name;
		} else {
			tagName = localName;
		}

		if (tagName.equals("GroupType")) {

			( (WebsiteNavBean) result ).allTypes.add(webNavType);
			webNavType = null;
		} else if (tagName.equals("GroupCategory")) {

			( (WebsiteNavBean) result ).allCategories.add(category);
			category = null;
		} else if (tagName.equals("GroupSite")) {

			( (WebsiteNavBean) result ).allItems.add(siteItem);
			siteItem = null;
		} else if (tagName.equals("typeId")) {
			// typeId appears in all three record kinds; it goes to the first open record found,
			// checked as type, then category, then site.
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
			( (WebsiteNavBean) result ).version = data.toString();
		}
		super.endElement(uri, localName, name);
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		if (localName.length() > 0) {
			name = localName;
		}
		if (name.equals("TColumnType")) {
			( (WebsiteNavBean) result ).allTypes = new ArrayList<WebNavType>();
		} else if (name.equals("TColumnCategory")) {
			( (WebsiteNavBean) result ).allCategories = new ArrayList<WebNavCategory>();
		} else if (name.equals("TColumnSiteCollect")) {
			( (WebsiteNavBean) result ).allItems = new ArrayList<WebSiteItem>();
		} else if (name.equals("GroupType")) {

			webNavType = new WebNavType();
		} else if (name.equals("GroupCategory")) {

			category = new WebNavCategory();
		} else if (name.equals("GroupSite")) {

			siteItem = new WebSiteItem();
		}
		data = new StringBuilder();
	}

	public WebsiteNavHandler(String url, ArrayList<BasicNameValuePair> params,
			int method) {
		super(url, params, method);
		// The bean exists before parsing starts, since every callback casts and fills result.
		result = new WebsiteNavBean();
	}

}
