/*
 * Holds string tags for screens, plus display titles, and a static map from each tag to its title.
 * init() fills the map and getTitle(tag) reads it, so init() must run before any lookup; until
 * then every lookup returns null. The map is shared static state, and nothing in this class
 * synchronizes it. Several tags share one title, so a title cannot be mapped back to a single tag.
 */
package com.peltavio.activities;

import java.util.HashMap;
import java.util.Map;

public final class FragmentTagsV1 {

	/**
	 * Titles set to this constant still resolve to a non-null value, unlike tags that have no map
	 * entry.
	 */
	public static final String EMPTY_TITLE = "";

	/**
	 * Keyed by the tag constants below and filled only by init(). Tag strings must differ from one
	 * another, because a repeated key silently replaces the earlier title.
	 */
	public static final Map<String, String> mTagsWithTitle = new HashMap<String, String>();

	public static final String MAIN_FEED_TITLE = "Home";
	public static final String EXAM_TITLE = EMPTY_TITLE;
	public static final String TAKE_EXAM = "e_tag_o";
	public static final String STATIC_HTML = "s_tag_2";
	public static final String STATIC_HTML_TITLE = EMPTY_TITLE;
	public static final String USER_PROFILE = "p_tag_1";
	public static final String PROFILE_TITLE = "Profile";
	public static final String ATTN_TITLE = "Attn.";
	public static final String LOGGED_IN_USER_PROFILE = "p_tag_0";
	public static final String DR_MEMBERS = "dr_tag_m";
	public static final String DR_MEMBERS_TITLE = "Members";
	public static final String MSG_INBOX_TITLE = "Inbox";
	public static final String MSG_TRASH_LIST = "m_tag_8";
	
	public static final String MSG_TRASH_DETAIL = "m_tag_9";
	public static final String DRC_SUBJECT_SEARCH = "tag_3";

	public static final String MSG_COMPOSE = "m_tag_0";
	public static final String MSG_INBOX_LIST = "m_tag_1";
	public static final String MSG_INBOX_DETAIL = "m_tag_2";
	public static final String MSG_FAV_LIST = "m_tag_3";
	public static final String MSG_FAV_DETAIL = "m_tag_4";
	public static final String MSG_DRAFT = "m_tag_5";
	public static final String MSG_SENTMAIL_LIST = "m_tag_6";
	public static final String MSG_SENTMAIL_DETAIL = "m_tag_7";
	public static final String REPORT_TITLE = "Report";
	public static final String DRC_ADD_STUDENT_PARENT = "tag_2";
	public static final String DRC_ADD_OTHERS = "tag_5";
	public static final String DRC_ADD_TEACHER = "tag_4";
	public static final String FEED_COMMENT = "f_tag_c";
	public static final String FEED_COMMENT_TITLE = "Comments";
	/**
	 * This is the same string as FEED_COMMENT, so both tags share a single map entry rather than
	 * having one each.
	 */
	public static final String FEED_LIKE = FEED_COMMENT;
	public static final String FEED_LIKE_TITLE = EMPTY_TITLE;
	public static final String ATTN = "a_tag_0";
	public static final String ATTN_REPORT = "a_tag_1";
	public static final String DAILY_SHEET_TITLE = "Daily Sheet";
	public static final String DAILY_SHEET = "d_tag_2";
	public static final String DAILY_SHEET_REPORT = "d_tag_3";
	public static final String TIME_TABLE_TITLE = "Time Table";
	public static final String TIME_TABLE = "t_tag_4";
	public static final String EXAM_RESULT_TITLE = "Results";
	public static final String EXAM_RESULT = "e_tag_1";
	public static final String FEED_BY_DIARY = "f_tag_d";
	
	public static final String FEED_SINGLE = "f_tag_s";
	public static final String DR_LISTING_TITLE = "Diaries";
	public static final String DR_LISTING = "dr_tag_0";
	public static final String DRC_CLASS_SECTION_SEARCH = "dr_tag_1";
	public static final String DRC_STEP_ONE = "tag_6";
	public static final String MSG_SENTMAIL_TITLE = "Sentmail";
	public static final String MSG_DRAFT_TITLE = "Draft";
	public static final String MSG_COMPOSE_TITLE = "Compose";
	public static final String MSG_TRASH_TITLE = "Trash";
	public static final String DRC_STEP_ONE_TITLE = "Create";
	public static final String FEED_FAV = "f_tag_1";
	public static final String FEED_FAV_TITLE = "Favorite";
	public static final String FEED_ANNO = "f_tag_2";
	public static final String FEED_ANNO_TITLE = "Announcement";
	public static final String FEED_EVENT = "f_tag_3";
	public static final String FEED_EVENT_TITLE = "Event";
	public static final String FEED_PHOTO = "f_tag_4";
	public static final String FEED_PHOTO_TITLE = "Photo";
	public static final String FEED_POLL = "f_tag_5";
	public static final String FEED_POLL_TITLE = "Poll";
	public static final String MAIN_FEED = "f_tag_0";

	/**
	 * Returns null for any tag that init() did not register, and for every tag before init() has
	 * run. Callers must therefore tell null apart from an empty title.
	 */
	public static String getTitle(final String mTag) {

		return mTagsWithTitle.get(mTag);
	}

	/**
	 * Each call re-puts the same pairs, so calling it twice leaves the map unchanged and creates
	 * no duplicate entries. Any new tag constant needs its own put here, or getTitle returns null
	 * for it.
	 */
	public static final void init() {

		mTagsWithTitle.put(FragmentTagsV1.DR_LISTING, FragmentTagsV1.DR_LISTING_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.DRC_STEP_ONE, FragmentTagsV1.DRC_STEP_ONE_TITLE);
		// The class/section search and add-member steps register an empty title, so a lookup still
		// finds an entry for them.
		mTagsWithTitle.put(FragmentTagsV1.DRC_CLASS_SECTION_SEARCH, EMPTY_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.DRC_ADD_STUDENT_PARENT, EMPTY_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.DRC_SUBJECT_SEARCH, EMPTY_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.DRC_ADD_TEACHER, EMPTY_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.DRC_ADD_OTHERS, EMPTY_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.DR_MEMBERS, FragmentTagsV1.DR_MEMBERS_TITLE);

		mTagsWithTitle.put(FragmentTagsV1.MSG_COMPOSE, FragmentTagsV1.MSG_COMPOSE_TITLE);
		// The list and detail tags map to the same title, so for example getTitle(MSG_INBOX_LIST)
		// and getTitle(MSG_INBOX_DETAIL) both return "Inbox". The sent-mail and trash pairs below
		// follow the same pattern.
		mTagsWithTitle.put(FragmentTagsV1.MSG_INBOX_LIST, FragmentTagsV1.MSG_INBOX_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.MSG_INBOX_DETAIL, FragmentTagsV1.MSG_INBOX_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.MSG_FAV_LIST, EMPTY_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.MSG_FAV_DETAIL, EMPTY_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.MSG_DRAFT, FragmentTagsV1.MSG_DRAFT_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.MSG_SENTMAIL_LIST, FragmentTagsV1.MSG_SENTMAIL_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.MSG_SENTMAIL_DETAIL, FragmentTagsV1.MSG_SENTMAIL_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.MSG_TRASH_LIST, FragmentTagsV1.MSG_TRASH_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.MSG_TRASH_DETAIL, FragmentTagsV1.MSG_TRASH_TITLE);

		mTagsWithTitle.put(FragmentTagsV1.ATTN, FragmentTagsV1.ATTN_TITLE);
		// REPORT_TITLE is shared with DAILY_SHEET_REPORT at the put below, so both report screens
		// resolve to "Report".
		mTagsWithTitle.put(FragmentTagsV1.ATTN_REPORT, FragmentTagsV1.REPORT_TITLE);

		mTagsWithTitle.put(FragmentTagsV1.DAILY_SHEET, FragmentTagsV1.DAILY_SHEET_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.DAILY_SHEET_REPORT, FragmentTagsV1.REPORT_TITLE);
		
		
		
		mTagsWithTitle.put(FragmentTagsV1.TIME_TABLE, FragmentTagsV1.TIME_TABLE_TITLE);
		
		// Because FEED_LIKE equals FEED_COMMENT, the next put replaces this value. After init(),
		// getTitle(FEED_LIKE) therefore returns "Comments", not FEED_LIKE_TITLE. Reordering these
		// two lines would change that result.
		mTagsWithTitle.put(FragmentTagsV1.FEED_LIKE, FragmentTagsV1.FEED_LIKE_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.FEED_COMMENT, FragmentTagsV1.FEED_COMMENT_TITLE);
		
		
		mTagsWithTitle.put(FragmentTagsV1.MAIN_FEED, FragmentTagsV1.MAIN_FEED_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.FEED_FAV, FragmentTagsV1.FEED_FAV_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.FEED_ANNO, FragmentTagsV1.FEED_ANNO_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.FEED_EVENT, FragmentTagsV1.FEED_EVENT_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.FEED_PHOTO, FragmentTagsV1.FEED_PHOTO_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.FEED_POLL, FragmentTagsV1.FEED_POLL_TITLE);
		// The by-diary and single-item feed tags register an empty title, while the typed feeds
		// above each get their own label.
		mTagsWithTitle.put(FragmentTagsV1.FEED_BY_DIARY, FragmentTagsV1.EMPTY_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.FEED_SINGLE, FragmentTagsV1.EMPTY_TITLE);
		
		// EXAM_TITLE is defined as EMPTY_TITLE, so the take-exam screen gets an entry with an
		// empty title, while EXAM_RESULT gets "Results".
		mTagsWithTitle.put(FragmentTagsV1.TAKE_EXAM, EXAM_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.EXAM_RESULT, EXAM_RESULT_TITLE);
		
		
		// Both profile tags, the logged-in user's and another user's, resolve to the same
		// PROFILE_TITLE.
		mTagsWithTitle.put(FragmentTagsV1.LOGGED_IN_USER_PROFILE, FragmentTagsV1.PROFILE_TITLE);
		mTagsWithTitle.put(FragmentTagsV1.USER_PROFILE, FragmentTagsV1.PROFILE_TITLE);
		// STATIC_HTML_TITLE is also defined as EMPTY_TITLE, so this tag has an entry with an empty
		// title.
		mTagsWithTitle.put(FragmentTagsV1.STATIC_HTML, STATIC_HTML_TITLE);

	}
}
