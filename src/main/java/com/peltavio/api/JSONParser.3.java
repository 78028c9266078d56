package com.peltavio.api;
import com.peltavio.bean.Group;
import com.peltavio.bean.Message;
import com.peltavio.bean.Notification;
import com.peltavio.bean.User;
import com.peltavio.util.AppUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers for server JSON responses. A "message" value of "1" marks success, and absent
 * string fields default to "". Each method has its own failure result: null, an empty list, or the
 * status string.
 */
public final class JSONParser {

	// Parse single trash message
	public static ArrayList<Message> parseSingleTrashMessage(String jsonResponse) {

		ArrayList<Message> messages = null;
		try {
			JSONObject jParentObject = new JSONObject(jsonResponse);
			String status = jParentObject.has("message") ? jParentObject
					.getString("message") : "";
			if ("1".equals(status) && jParentObject.length() > 0) {
				messages = new ArrayList<Message>();
				String is_parent = "";
				JSONObject jMessage = jParentObject.getJSONObject("Message");
				if (jMessage != null) {
					if (jMessage.has("parent_id")) {
						is_parent = jMessage.getString("parent_id");
					} else {
						is_parent = "";
					}

					// A "parent_id" of "0" marks a top-level message. Any other value, including a
					// missing "parent_id", fills the reply fields instead.
					if ("0".equals(is_parent)) {
						Message message = new Message();
						message.setMessageID(jMessage.has("id") ? jMessage
								.getString("id") : "");
						message.setMessageSubject(jMessage.has("subject") ? jMessage
								.getString("subject") : "");
						message.setMessageBody(jMessage
								.has("message_body") ? jMessage
								.getString("message_body") : "");
						message.setMessageParentID(jMessage
								.has("parent_id") ? jMessage
								.getString("parent_id") : "");
						message.setParentFavourite(jMessage.has("is_fav") ? jMessage
								.getString("is_fav") : "");
						try {
							String createdOn = jMessage
									.has("created") ? jMessage
									.getString("created") : "";
							// Keeps only the part before the first space, so "d t" becomes "d". An
							// empty "created" gives "" without throwing.
							message.setMessageRecivedDate(createdOn.split(" ")[0]);
						} catch (Exception e) {
							e.printStackTrace();
							message.setMessageRecivedDate("");
						}
						// getJSONObject throws if "User" is absent. Here that reaches the outer
						// catch and the method returns null, whereas in the reply branch below
						// only that reply is dropped.
						JSONObject jMessageParentUser = jParentObject
								.getJSONObject("User");
						if (jMessageParentUser != null) {
							message.setMessageParentUserID(jMessageParentUser.has("id") ? jMessageParentUser
									.getString("id") : "");
							message.setMessageParentUserName(jMessageParentUser
									.has("name") ? jMessageParentUser
									.getString("name") : "");
							message.setMessageParentUserProfilePicture(jMessageParentUser
									.has("profile_photo") ? jMessageParentUser
									.getString("profile_photo") : "");
							message.setMessageParentUserTypeID(jMessageParentUser
									.has("user_type_id") ? jMessageParentUser
									.getString("user_type_id") : "");
							messages.add(message);
						}
					}

					else {
						try {
							Message replyUserMessage = new Message();
							replyUserMessage.setReplyMessageID(jMessage.has("id") ? jMessage.getString("id")
									: "");
							replyUserMessage.setMessageParentID(jMessage.has("parent_id") ? jMessage.getString("parent_id")
									: "");
							replyUserMessage.setReplyMessgaeBody(jMessage.has("message_body") ? jMessage
									.getString("message_body") : "");
							replyUserMessage.setReplyMessgeSubject(jMessage.has("subject") ? jMessage
									.getString("subject") : "");
							replyUserMessage.setMessageReplyFavourite(jMessage
									.has("is_fav") ? jMessage
									.getString("is_fav") : "");
							try {
								String createdOn = jMessage
										.has("created") ? jMessage
										.getString("created") : "";
								replyUserMessage.setReplyMessageRecivedDate(createdOn.split(" ")[0]);
							} catch (Exception e) {
								e.printStackTrace();
								replyUserMessage.setReplyMessageRecivedDate("");
							}

							JSONObject jMessageParentUser = jParentObject
									.getJSONObject("User");
							if (jMessageParentUser != null) {
								replyUserMessage.setReplyMessageUserID(jMessageParentUser.has("id") ? jMessageParentUser
										.getString("id") : "");
								replyUserMessage.setReplyMessageUserName(jMessageParentUser
										.has("name") ? jMessageParentUser
										.getString("name") : "");
								replyUserMessage
										.setReplyMessageUserProfilePicture(jMessageParentUser
												.has("profile_photo") ? jMessageParentUser
												.getString("profile_photo")
												: "");
								replyUserMessage
										.setReplyMessageUserProfileTypeID(jMessageParentUser
												.has("user_type_id") ? jMessageParentUser
												.getString("user_type_id")
												: "");
								messages.add(replyUserMessage);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					if (jParentObject.has("MessageReply")) {
						// Replies are read only when "MessageReply" is an array. Any other type is
						// only logged.
						if (jParentObject.get("MessageReply") instanceof JSONArray) {
							JSONArray jMessageReply = jParentObject.getJSONArray("MessageReply");
							if (jMessageReply != null) {
								int len = jMessageReply.length();
								if (len > 0) {
									for (int i = 0; i < len; i++) {
										JSONObject jReplyMessage = jMessageReply.getJSONObject(i);
										if (jReplyMessage != null) {
											try {
												Message replyUserMessage = new Message();
												replyUserMessage.setReplyMessageID(jReplyMessage
														.has("id") ? jReplyMessage
														.getString("id") : "");
												replyUserMessage.setMessageParentID(jReplyMessage.has("parent_id") ? jReplyMessage
														.getString("parent_id")
														: "");
												replyUserMessage.setReplyMessgaeBody(jReplyMessage.has("message_body") ? jReplyMessage
														.getString("message_body")
														: "");
												replyUserMessage.setMessageReplyFavourite(jReplyMessage
														.has("is_fav") ? jReplyMessage
														.getString("is_fav") : "");
												// Replies listed under "MessageReply" take the
												// subject of the top-level message, not their own,
												// so every reply shows the thread's subject.
												replyUserMessage.setReplyMessgeSubject(jMessage.has("subject") ? jMessage
														.getString("subject") : "");
												try {
													String createdOn = jReplyMessage
															.has("created") ? jReplyMessage
															.getString("created") : "";
													replyUserMessage.setReplyMessageRecivedDate(createdOn.split(" ")[0]);
												} catch (Exception e) {
													// Unlike the branches above, a failure here leaves
													// the reply date unset rather than "".
													e.printStackTrace();
												}

												if (jReplyMessage.has("UserReply")) {
													JSONObject jUserReply = jReplyMessage.getJSONObject("UserReply");
													if (jUserReply != null) {
														replyUserMessage.setReplyMessageUserID(jUserReply.has("id") ? jUserReply.getString("id")
																		: "");
														replyUserMessage.setReplyMessageUserName(jUserReply.has("name") ? jUserReply.getString("name")
																		: "");
														replyUserMessage.setReplyMessageUserProfilePicture(jUserReply.has("profile_photo") ? jUserReply.getString("profile_photo")
																		: "");
														replyUserMessage.setReplyMessageUserProfileTypeID(jUserReply.has("user_type_id") ? jUserReply.getString("user_type_id")
																		: "");
														// A reply is added only when it carries a
														// "UserReply" object.
														messages.add(replyUserMessage);

													}
												}

											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								} else {
									AppUtils.debug("***This Message Don't have any reply");
								}
							}
						} else {
							AppUtils.debug("ERROR!!!!! JORDAN DIDN'T PROVIDE ME WITH RIGHT FORMAT :-(((");
						}
					} else {
						AppUtils.debug("Message Reply [] Not Found");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			messages = null;
		}

		// Null when the status is not "1" or parsing failed; otherwise a list with the message, if
		// any, followed by its replies.
		return messages;
	}

	// Parse make favourite/Unfavourite; returns the is_fav value on success, otherwise the status
	public static String parseMakeMessageFav(String jsonInput) {

		String result = "";
		try {
			JSONObject jParentObj = new JSONObject(jsonInput);

			result = jParentObj.has("message") ? jParentObj
					.getString("message") : "";
			if (result.equals("1")) {
				result = jParentObj.has("is_fav") ? jParentObj
						.getString("is_fav") : "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return result;
	}

	// Parse all Notification
	public static List<Notification> parseAllnotification(String jsonInput) {
		List<Notification> notificationList;
		try {
			notificationList = new ArrayList<Notification>();
			JSONObject jParentObject = new JSONObject(jsonInput);
			// An empty object, or a status other than "1", gives an empty list rather than null.
			if (jParentObject != null && jParentObject.length() > 0) {
				String status = jParentObject.has("message") ? jParentObject
						.getString("message") : "";
				if ("1".equals(status)) {
					if (jParentObject.length() > 1) {
						// Entries are keyed "0", "1", ...; the remaining key is "message"
						for (int i = 0; i < jParentObject.length() - 1; i++) {
							Notification notification = new Notification();
							JSONObject jIndexedParentObject = jParentObject
									.getJSONObject("" + i);
							if (jIndexedParentObject != null) {
								JSONObject jNotification = jIndexedParentObject
										.getJSONObject("Notification");
								if (jNotification != null) {
									try {
										notification.setNotificationID(jNotification
												.has("id") ? jNotification
												.getString("id") : "");
										notification.setFeedID(jNotification.has("feed_id") ? jNotification
												.getString("feed_id") : "");
										// A JSON null under "message" compares equal to null in
										// org.json, so a null message falls back to "feed_message"
										// just like a missing one.
										if (jNotification.has("message") && !jNotification.get("message").equals(null)) {
											notification.setNotificationMessage(jNotification.getString("message"));
										} else {
											notification.setNotificationMessage(jNotification.has("feed_message") ? jNotification.getString("feed_message")
													: "");
										}
										notification
												.setNotificationType(jNotification
														.has("type") ? jNotification
														.getString("type")
														: "");
										// Link and video notifications replace any server text
										// with a fixed prompt. The type is never null because it
										// defaults to "".
										if(notification.getNotificationType().equals("link"))
										{
                                            notification.setNotificationMessage("Tap to open the link");
										}
										if(notification.getNotificationType().equals("video"))
										{
										    notification.setNotificationMessage("Tap to view");
										}
										notification
												.setNotificationFormattedTime(jNotification
														.has("formatted_time") ? jNotification
														.getString("formatted_time")
														: "");
										notification
												.setIsRead(jNotification
														.has("is_read") ? jNotification
														.getString("is_read")
														: "");

										// Attendance types differ in what they fill: only
										// "student_late" adds the check-in time, only the two
										// absent types read an absent reason, and "child_absent"
										// has no child or school name.
										if ("student_absent".equals(notification.getNotificationType())) {
											if (jIndexedParentObject.has("UserAttendance")) {
												JSONObject jUserAttendance = jIndexedParentObject.getJSONObject("UserAttendance");
												if (jUserAttendance != null) {
													notification
															.setAttnID(jUserAttendance
																	.has("id") ? jUserAttendance
																	.getString("id")
																	: "");
													notification
															.setAttendanceDate(jUserAttendance
																	.has("attendance_date") ? jUserAttendance
																	.getString("attendance_date")
																	: "");
													notification
															.setChildName(jUserAttendance
																	.has("student_name") ? jUserAttendance
																	.getString("student_name")
																	: "");
													notification
															.setSchoolName(jUserAttendance
																	.has("school_name") ? jUserAttendance
																	.getString("school_name")
																	: "");
													
												}
												
												if (jUserAttendance.has("Attendance")) {
													// The absent reason is read only when "Attendance"
													// is an object. Other values leave it unset.
													if (jUserAttendance.get("Attendance") instanceof JSONObject) {
														JSONObject jAttendance = jUserAttendance.getJSONObject("Attendance");
														if (jAttendance != null) {
															notification
															.setAbsentReason(jAttendance
																	.has("absent_reason") ? jAttendance
																	.getString("absent_reason")
																	: "");
														}
													}
												}
												
											}
										} else if ("student_present".equals(notification.getNotificationType())) {
											if (jIndexedParentObject.has("UserAttendance")) {
												JSONObject jUserAttendance = jIndexedParentObject.getJSONObject("UserAttendance");
												if (jUserAttendance != null) {
													notification
															.setAttnID(jUserAttendance
																	.has("id") ? jUserAttendance
																	.getString("id")
																	: "");
													notification
															.setAttendanceDate(jUserAttendance
																	.has("attendance_date") ? jUserAttendance
																	.getString("attendance_date")
																	: "");
													notification
															.setChildName(jUserAttendance
																	.has("student_name") ? jUserAttendance
																	.getString("student_name")
																	: "");
													notification
															.setSchoolName(jUserAttendance
																	.has("school_name") ? jUserAttendance
																	.getString("school_name")
																	: "");
												}
											}
										} else if ("student_late".equals(notification.getNotificationType())) {
											if (jIndexedParentObject.has("UserAttendance")) {
												JSONObject jUserAttendance = jIndexedParentObject.getJSONObject("UserAttendance");
												if (jUserAttendance != null) {
													notification
															.setAttnID(jUserAttendance
																	.has("id") ? jUserAttendance
																	.getString("id")
																	: "");
													notification
															.setAttendanceDate(jUserAttendance
																	.has("attendance_date") ? jUserAttendance
																	.getString("attendance_date")
																	: "");
													notification
															.setChildName(jUserAttendance
																	.has("student_name") ? jUserAttendance
																	.getString("student_name")
																	: "");
													notification
															.setSchoolName(jUserAttendance
																	.has("school_name") ? jUserAttendance
																	.getString("school_name")
																	: "");
													notification
															.setCheckInTime(jUserAttendance
																	.has("checkin") ? jUserAttendance
																	.getString("checkin")
																	: "");
												}
											}
										} else if ("child_absent".equals(notification.getNotificationType())) {
											if (jIndexedParentObject.has("UserAttendance")) {
												JSONObject jUserAttendance = jIndexedParentObject.getJSONObject("UserAttendance");
												if (jUserAttendance != null) {
													notification
															.setAttnID(jUserAttendance
																	.has("id") ? jUserAttendance
																	.getString("id")
																	: "");
													notification
															.setAttendanceDate(jUserAttendance
																	.has("attendance_date") ? jUserAttendance
																	.getString("attendance_date")
																	: "");
													
												}
												if (jUserAttendance.has("Attendance")) {
													if (jUserAttendance.get("Attendance") instanceof JSONObject) {
														JSONObject jAttendance = jUserAttendance
																	.getJSONObject("Attendance");
														if (jAttendance != null) {
															notification
																	.setAbsentReason(jAttendance
																			.has("absent_reason") ? jAttendance
																			.getString("absent_reason") : "");
														}
													}
												}
											}
										} else if ("daily_routine".equals(notification.getNotificationType())) {
											if (jIndexedParentObject.has("DailyRoutineStudent")) {
												JSONObject jDailyRoutineStudent = jIndexedParentObject.getJSONObject("DailyRoutineStudent");
												if (jDailyRoutineStudent != null) {
													notification
													.setDailySheetActivityOnDate(jDailyRoutineStudent
															.has("start_date") ? jDailyRoutineStudent
															.getString("start_date")
															: "");
													notification
													.setDailySheetActivityOnTime(jDailyRoutineStudent
															.has("start_time") ? jDailyRoutineStudent
															.getString("start_time")
															: "");
												}
											}

										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// NotificationUser
								if (jIndexedParentObject.has("NotificationUser")) {
									// "NotificationUser" must be an array. Any other type throws
									// outside the per-entry try and nulls the whole notification
									// list.
									JSONArray jNotificationUser = jIndexedParentObject.getJSONArray("NotificationUser");
									if (jNotificationUser != null
											&& jNotificationUser.length() > 0) {
										ArrayList<Notification> notifyUserList = new ArrayList<Notification>();
										for (int notify_user_size = 0; notify_user_size < jNotificationUser.length(); notify_user_size++) {
											JSONObject jIndexObj = jNotificationUser.getJSONObject(notify_user_size);
											if (jIndexObj != null) {
												try {
													// An entry without a "User" object throws, is
													// caught, and is skipped.
													JSONObject jUser = jIndexObj.getJSONObject("User");
													if (jUser != null && jUser.length() > 0) {
														String id = jUser.has("id") ? jUser.getString("id") : "";
														// Users without an id are left out of the notified
														// list.
														if (AppUtils.stringNotEmpty(id)) {
															Notification notifyUser = new Notification();
															notifyUser
																	.setUserID(jUser
																			.has("id") ? jUser
																			.getString("id")
																			: "");
															notifyUser
																	.setUserName(jUser
																			.has("name") ? jUser
																			.getString("name")
																			: "");
															notifyUser.setUserTypeID(jUser
																			.has("user_type_id") ? jUser
																			.getString("user_type_id")
																			: "");
															notifyUser
															.setUserProfilePhoto(jUser
																	.has("profile_photo") ? jUser
																	.getString("profile_photo")
																	: "");
															notifyUserList.add(notifyUser);
														}
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
								
										// Set only when the array is non-empty, so notifications
										// without recipients keep whatever default the bean holds.
										notification
												.setNotifiedUsersList(notifyUserList);
									}
								}
							}

							// The notification is added even when its inner parsing threw, so
							// entries may be only partly filled.
							notificationList.add(notification);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			notificationList = null;
		}

		return notificationList;
	}

	// Create new Group; returns the group id on success, otherwise the status
	public static String parseCreateGroupResponse(String jsonReponse) {
		try {
			String result = "";
			JSONObject jParent = new JSONObject(jsonReponse);

			// An empty object returns "" rather than null.
			if (jParent != null && jParent.length() > 0) {
				result = jParent.has("message") ? jParent
						.getString("message") : "";
				if ("1".equals(result)) {
					result = jParent.has("group_id") ? jParent
							.getString("group_id") : "";
				}
			}

			return result;
		} catch (Exception ex) {
			// Any parse failure returns null, so callers can tell it apart from a failed status.
			return null;
		}
	}

	// Parse user filters search result
	public static ArrayList<User> parseUserFilters(String jsonReponse) {
		ArrayList<User> users = null;
		try {
			JSONObject jParent = new JSONObject(jsonReponse);
			if (jParent != null && jParent.length() > 0) {
				String status = jParent.has("message") ? jParent
						.getString("message") : "";
				if ("1".equals(status)) {
					users = new ArrayList<User>();
					for (int i = 0; i < jParent.length() - 1; i++) {
						// A missing index is not caught per entry. It reaches the outer catch and
						// the whole result becomes null.
						JSONObject jIndexObj = jParent.getJSONObject("" + i);
						if (jIndexObj != null && jIndexObj.length() > 0) {
							try {
								JSONObject jUser = jIndexObj.getJSONObject("User");
								User user = new User();
								user.setUserID(jUser.has("id") ? jUser.getString("id")
												: "");
								user.setUserName(jUser.has("name") ? jUser
												.getString("name") : "");
								user.setUserType(jUser.has("user_type_id") ? jUser
												.getString("user_type_id")
												: "");
								users.add(user);
							} catch (JSONException ex) {
								ex.printStackTrace();
							}

						}
					}
				}
			}
		} catch (Exception e) {
			// An empty object or a non-"1" status also leaves null here, so callers cannot tell
			// those cases from a parse failure.
			users = null;
		}

		return users;
	}

	// Get Group Members
	public static ArrayList<User> parseGroupMembers(String jsonInput)
			throws JSONException {
		ArrayList<User> users = new ArrayList<User>();

		JSONObject jsonObject = new JSONObject(jsonInput);
		String okStatus = jsonObject.getString("message");
		if ("1".equals(okStatus)) {
			JSONArray contentArray = jsonObject.getJSONArray("responseObject");
			for (int i = 0; i < contentArray.length(); ++i) {
				JSONObject userObj = contentArray.getJSONObject(i).getJSONObject("User");
				if (userObj != null && userObj.length() > 0) {
					User user = new User();
					user.setUserID(userObj.getString("id"));
					user.setUserName(userObj.getString("name"));
					user.setUserProfilePhoto(userObj.getString("profile_photo"));
					user.setDesignation(userObj.getString("designation"));
					user.setUserType(userObj.getString("user_type_id"));
					user.setUserStatus(userObj.getString("status"));
					users.add(user);
				}
			}
		}

		// An empty result becomes null, so a non-"1" status and a member-less group look the same
		// to callers.
		if (users.size() <= 0) {
			users = null;
		}

		return users;
	}

	// Parse Group Listing
	public static ArrayList<Group> parseGroupListing(String jsonInput) {

		ArrayList<Group> groupList;

		try {
			groupList = new ArrayList<Group>();
			JSONObject jParentObj = new JSONObject(jsonInput);

			if (jParentObj != null && jParentObj.length() > 0) {
				// The status is read as a number
				String status = jParentObj.has("message") ? String.valueOf(jParentObj.getInt("message")) : "";
				
				if (String.valueOf(status).equals("1")) {
					// Unlike the other indexed parsers, this loop covers every key and uses
					// optJSONObject, so a missing index or the "message" entry yields null and is
					// skipped rather than thrown.
					for (int i = 0; i < jParentObj.length(); i++) {
						JSONObject jIndexGroup = jParentObj.optJSONObject("" + i);

						if (jIndexGroup != null) {
							try {
								Group group = new Group();

								group.setGroupID(jIndexGroup.has("id") ? jIndexGroup.getString("id") : "");
								group.setGroupName(jIndexGroup.has("name") ? jIndexGroup.getString("name") : "");
								// The image is never taken from the response. It is always "".
								group.setGroupImage("");
								group.setGroupDescripction(jIndexGroup.has("description") ? jIndexGroup.getString("description") : "");
								group.setGroupCreatedByLoggedInUser(jIndexGroup.has("self_created") ? jIndexGroup.getString("self_created") : "");
								// Defaults to 0 when absent. A non-numeric value throws and that
								// group is skipped.
								group.setClassSectionSubjectId(jIndexGroup.has("classSectionSubjectId") ? jIndexGroup.getInt("classSectionSubjectId") : 0);
								groupList.add(group);
							} catch (JSONException ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception Ex) {
			Ex.printStackTrace();
			groupList = null;
		}

		return groupList;
	}

	// Parse classes
	public static ArrayList<com.peltavio.bean.Class> parseClasses(String jsonInput) {
		
		 com.peltavio.bean.Class vc;
		ArrayList<com.peltavio.bean.Class> classes = null;
		try {
			JSONObject jParent = new JSONObject(jsonInput);
			if (jParent != null && jParent.length() > 0) {
				String status = jParent.has("message") ? jParent.getString("message") : "";
				if ("1".equals(status)) {
					int len = jParent.length();
					classes = new ArrayList<com.peltavio.bean.Class>();

					// Assumes the only non-index key is "message", so indices run from 0 to length
					// - 2.
					for (int i = 0; i < len - 1; i++) {
						try {
							// A missing index throws here but is caught per entry, so that index
							// is skipped and the rest of the classes are still returned.
							JSONObject jIndexParent = jParent.getJSONObject(""+ i);
							if (jIndexParent != null) {
								JSONObject jClass = jIndexParent.getJSONObject("Class");
								if (jClass != null) {
									vc = new com.peltavio.bean.Class();
									vc.setClassID(jClass.has("id") ? jClass.getString("id")
											: "");
									vc.setClassName(jClass.has("name") ? jClass.getString("name")
											: "");
									vc.setSchoolID(jClass.has("school_id") ? jClass.getString("school_id")
											: "");
									classes.add(vc);
									vc = null;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			classes = null;
		}
		// Null when the status is not "1" or the response did not parse. An empty list means
		// success with no classes.
		return classes;
	}

}
