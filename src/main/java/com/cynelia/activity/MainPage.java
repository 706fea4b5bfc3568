package com.cynelia.activity;

/**
 * The page the main sliding activity is showing.
 */
public enum MainPage {
	Home, MyDeal, Topic, Category
}
