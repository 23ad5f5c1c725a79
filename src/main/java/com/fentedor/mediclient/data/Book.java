/*
 * A plain serializable carrier of thirteen text fields, each with one getter and one setter that
 * store and return the value unchanged. There are no checks, so null and empty strings pass
 * through as given, and no field depends on another.
 */
package com.fentedor.mediclient.data;

import java.io.Serializable;

/**
 * The share model handed to ShareDialog and ShareContentActivity; its fields carry the share
 * texts, links and image. rating holds the platform key ("SINA" or "TENCENT") for
 * ShareContentActivity.
 */
public class Book implements Serializable {
	/**
	 * A fixed version id keeps instances written before a field change readable by Java
	 * serialization, as long as the changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is null until its setter runs, so readers must allow for null.
	 */
	private String title;
	private String author;
	private String publisher;
	private String isbn;
	private String price;
	private String coverUrl;
	private String pages;
	private String language;
	private String edition;
	private String publishDate;
	private String summary;
	private String category;
	private String rating;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getEdition() {
		return edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getRating() {
		return rating;
	}

	/**
	 * Any string is accepted; nothing here limits the value to the platform keys.
	 */
	public void setRating(String rating) {
		this.rating = rating;
	}










}
