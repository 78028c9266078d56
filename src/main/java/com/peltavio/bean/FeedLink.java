/*
 * Describes a link attached to a feed item, including its URL, site title, description, preview
 * image and site icon. Only the image path is normalised when it is set. Every other setter stores
 * its value as given.
 */
package com.peltavio.bean;

import com.peltavio.util.AppUtils;

import java.io.Serializable;

public class FeedLink implements Serializable {

	private String  linkStatus;
	
	private String  linkURL;
	
	private String  siteDescrpction;
	
	private String  siteTitle;
	
	private String  imagePath;
	private String webSiteIconLink;

	public String getLinkURL() {
		return linkURL;
	}

	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}

	public String getSiteDescrpction() {
		return siteDescrpction;
	}

	public void setSiteDescrpction(String siteDescrpction) {
		this.siteDescrpction = siteDescrpction;
	}

	public String getSiteTitle() {
		return siteTitle;
	}

	public void setSiteTitle(String siteTitle) {
		this.siteTitle = siteTitle;
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * A value starting with "http" is kept as is, and this test also covers "https". Any other
	 * non-empty value, such as "a.jpg", gets the fixed link-thumbnail base URL put in front of it.
	 * When AppUtils.stringNotEmpty rejects the value, "" is stored in its place.
	 */
	public void setImagePath(String imagePath) {
		if (AppUtils.stringNotEmpty(imagePath)) {
			if (imagePath.startsWith("http")) {
				this.imagePath = imagePath;
			} else {
				this.imagePath = "https://institution.school.example/linkimages/thumb/"
						+ imagePath;
			}
		} else {
			this.imagePath = "";
		}
	}

	public String getLinkStatus() {
		return linkStatus;
	}

	public void setLinkStatus(String linkStatus) {
		this.linkStatus = linkStatus;
	}
	public String getWebSiteIconLink() {
		return webSiteIconLink;
	}

	public void setWebSiteIconLink(String webSiteIconLink) {
		this.webSiteIconLink = webSiteIconLink;
	}


	
}
