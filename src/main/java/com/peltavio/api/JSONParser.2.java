package com.peltavio.api;
import android.net.Uri;
import com.peltavio.bean.DraftMessage;
import com.peltavio.bean.Message;
import com.peltavio.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONParser {

    // =========================== MESSAGING MODULE =================================================

    /**
     * Parses JSON output from the API for message inbox listing received by user.
     *
     * @param jsonInput json response
     * @return arraylist of Message
     */
    public static ArrayList<Message> parseMessageInboxListing(String jsonInput) {

        // Returns null if any exception escapes, and an empty list when "message" is absent or not
        // "1". Callers must handle both cases.
        try {
            ArrayList<Message> allMessagesList = new ArrayList<>();

            JSONObject jParentObj = new JSONObject(jsonInput);
            String message_status = "";
            if (jParentObj.has("message")) {
                message_status = jParentObj.getString("message");
            }
            // getString coerces the value to a string, so both "message": "1" and "message": 1
            // pass this check.
            if ("1".equals(message_status)) {
                // Assumes the only non-indexed key is "message", so the entries are keyed "0" to
                // length() - 2. With three keys ("message", "0", "1"), this reads "0" and "1". Any
                // other extra key makes the loop ask for an index that does not exist, and the
                // whole call returns null.
                if (jParentObj.length() - 1 > 0) {
                    for (int i = 0; i < jParentObj.length() - 1; i++) {

                        Object anyJsonType = jParentObj.get("" + i);

                        // Only here are non-object entries skipped with a debug line. The other
                        // listing parsers call getJSONObject directly, so one such entry turns
                        // their whole result into null.
                        if (anyJsonType instanceof JSONObject) {
                            JSONObject jIndexedObject = jParentObj.getJSONObject("" + i);

                            Message message = new Message();
                            // An empty entry adds no Message here, unlike the sent listing.
                            if (jIndexedObject != null && jIndexedObject.length() > 0) {
                                // getJSONObject throws when "Message" is missing or is not an
                                // object. That aborts the whole listing, not just this entry.
                                JSONObject jMessage = jIndexedObject.getJSONObject("Message");
                                if (jMessage != null) {
                                    // A failure partway through keeps the fields already set. The
                                    // message is still added below.
                                    try {
                                        message.setMessageID(jMessage.has("id") ? jMessage.getString("id") : "");
                                        message.setMessageSubject(jMessage.has("subject") ? jMessage.getString("subject") : "");
                                        message.setMessageBody(jMessage.has("message_body") ? jMessage.getString("message_body") : "");
                                        message.setMessageRecivedDate(jMessage.has("created") ? jMessage.getString("created") : "");
                                        message.setpath(jMessage.has("file_name") ? jMessage.getString("file_name") : "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                JSONObject jMessageMember = null;
                                if (jIndexedObject.has("MessageMember")) {
                                    jMessageMember = jIndexedObject.getJSONObject("MessageMember");
                                }
                                if (jMessageMember != null) {
                                    // A message without read state is treated as unread.
                                    message.setIsRead(jMessageMember.has("is_read") ? jMessageMember.getString("is_read") : "no");
                                } else {
                                    message.setIsRead("no");
                                }
                                // A missing "User" object aborts the whole listing through the
                                // outer catch.
                                JSONObject jUser = jIndexedObject.getJSONObject("User");
                                if (jMessage != null) {
                                    try {
                                        message.setMessageSenderID(jUser.has("id") ? jUser.getString("id") : "");
                                        message.setMessageSenderName(jUser.has("name") ? jUser.getString("name") : "");
                                        message.setMessageSenderProfilePic(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");
                                        message.setMessageSenderTypeID(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                allMessagesList.add(message);
                            }

                        } else {
                            if (anyJsonType instanceof JSONArray) {
                                AppUtils.debug("=======================FORMAT CHANGED JSON ARRAY===============================");
                            } else {
                                AppUtils.debug("=======================FORMAT CHANGED===============================");
                            }
                        }
                    }
                }
            }
            return allMessagesList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parses JSON output from the API for message sent box listing.
     *
     * @param jsonResponse json response
     * @return arraylist of Message
     */
    public static ArrayList<Message> parseSentMailListing(String jsonResponse) {
        // Same contract as the inbox listing: null on any escaped exception, and an empty list
        // unless "message" is "1".
        try {

            ArrayList<Message> messagesList = new ArrayList<>();

            JSONObject jParentObject = new JSONObject(jsonResponse);
            String message_status = "";
            if (jParentObject.has("message")) {
                message_status = jParentObject.getString("message");
            }

            if ("1".equals(message_status)) {
                // Counts every key except "message" as an indexed entry "0", "1", and so on. An
                // entry that is not an object throws and returns null for the whole listing.
                if (jParentObject.length() - 1 > 0) {
                    for (int i = 0; i < jParentObject.length() - 1; i++) {
                        JSONObject jIndexedObject = jParentObject.getJSONObject("" + i);

                        // Created before the emptiness check, so an empty entry still adds a blank
                        // Message at the end of the loop.
                        Message message = new Message();
                        if (jIndexedObject != null && jIndexedObject.length() > 0) {
                            JSONObject jMessage = jIndexedObject.getJSONObject("Message");
                            if (jMessage != null) {
                                try {
                                    message.setMessageID(jMessage.has("id") ? jMessage.getString("id") : "");
                                    message.setMessageSubject(jMessage.has("subject") ? jMessage.getString("subject") : "");
                                    message.setMessageBody(jMessage.has("message_body") ? jMessage.getString("message_body") : "");
                                    message.setMessageRecivedDate(jMessage.has("created") ? jMessage.getString("created") : "");

                                    String fileName = jMessage.has("file_name") ? jMessage.getString("file_name") : "";
                                    if (!fileName.trim().isEmpty() && !fileName.equals("null")) {
                                        Uri fileUri = Uri.parse("https://school.example" + File.separator + "photolibrary" +
                                                File.separator + fileName);
                                        message.setFileUri(fileUri);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            JSONObject jUser = jIndexedObject.getJSONObject("User");
                            if (jMessage != null) {
                                try {
                                    message.setMessageSenderID(jUser.has("id") ? jUser.getString("id") : "");
                                    message.setMessageSenderName(jUser.has("name") ? jUser.getString("name") : "");
                                    message.setMessageSenderProfilePic(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");
                                    message.setMessageSenderTypeID(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            JSONArray jMessageMember;
                            if (jIndexedObject.has("MessageMember")) {
                                // optJSONArray gives null when "MessageMember" is an object rather
                                // than an array. In that case the message is kept without a
                                // receiver list instead of failing.
                                jMessageMember = jIndexedObject.optJSONArray("MessageMember");
                                if (jMessageMember != null && jMessageMember.length() > 0) {
                                    ArrayList<Message> recieverList = new ArrayList<>();
                                    for (int message_mem_size = 0; message_mem_size < jMessageMember.length(); message_mem_size++) {
                                        // A member that fails to parse is skipped, and the others
                                        // are still collected.
                                        try {
                                            JSONObject jIndex = jMessageMember.getJSONObject(message_mem_size);
                                            if (jIndex != null) {
                                                JSONObject jMessageReceiver = jIndex.getJSONObject("User");
                                                Message messageReceiver = new Message();
                                                messageReceiver.setMessageRecevierID(jMessageReceiver.has("id") ? jMessageReceiver.getString("id") : "");
                                                messageReceiver.setMessageReceiverName(jMessageReceiver.has("name") ? jMessageReceiver.getString("name") : "");
                                                messageReceiver.setMessageReceiverProfileType(jMessageReceiver.has("user_type_id") ? jMessageReceiver.getString("user_type_id") : "");
                                                messageReceiver.setMessageReceiverProfilePicture(jMessageReceiver.has("profile_photo") ? jMessageReceiver.getString("profile_photo") : "");
                                                recieverList.add(messageReceiver);
                                                AppUtils.debug("========>>>" + messageReceiver.getMessageReceiverName() + "<<<======");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Set only when at least one member entry exists. Otherwise
                                    // the receiver list is left at the Message default.
                                    message.setMessageReceiverArrayList(recieverList);
                                }
                            }
                        }
                        messagesList.add(message);

                    }

                }
            }
            return messagesList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parses JSON output from the API for message box mail details.
     *
     * @param jsonResponse json response
     * @return arraylist of Message
     */
    public static ArrayList<Message> parseMessageInboxDetails(String jsonResponse) {

        // Returns the opened message at index 0, followed by its replies in server order. Returns
        // null on any escaped exception, and an empty list unless "message" is "1".
        try {
            ArrayList<Message> messageList = new ArrayList<>();
            JSONObject jParentObject = new JSONObject(jsonResponse);
            String message_status = "";
            if (jParentObject.has("message")) {
                message_status = jParentObject.getString("message");
            }
            if ("1".equals(message_status)) {
                if (jParentObject.length() > 0) {
                    // A missing "Message" object aborts the call with null rather than returning
                    // only replies.
                    JSONObject jMessage = jParentObject.getJSONObject("Message");
                    Message message = new Message();
                    if (jMessage != null) {
                        message.setMessageID(jMessage.has("id") ? jMessage.getString("id") : "");
                        message.setMessageSubject(jMessage.has("subject") ? jMessage.getString("subject") : "");
                        message.setMessageBody(jMessage.has("message_body") ? jMessage.getString("message_body") : "");
                        String fileNamePath = jMessage.has("file_name") ? jMessage.getString("file_name") : "";
                        // Unlike the sent listing, the text "null" is not filtered here and
                        // becomes a photolibrary URI.
                        if (!fileNamePath.trim().isEmpty()) {
                            Uri fileURI;
                            // Values naming these hosts are taken as full URLs. Bare file names
                            // are put under the photolibrary path instead.
                            if (fileNamePath.contains("cloudinary") || fileNamePath.contains("institution")) {
                                fileURI = Uri.parse(fileNamePath);
                            } else {
                                fileURI = Uri.parse("https://school.example" + File.separator + "photolibrary" + File.separator + fileNamePath);
                            }

                            message.setFileUri(fileURI);
                        }
                        message.setMessageParentID(jMessage.has("parent_id") ? jMessage.getString("parent_id") : "");
                        message.setParentFavourite(jMessage.has("parent_fav") ? jMessage.getString("parent_fav") : "");
                        try {
                            String created = jMessage.has("created") ? jMessage.getString("created") : "";
                            // Keeps the part before the first space, so "YYYY-MM-DD hh:mm:ss"
                            // becomes "YYYY-MM-DD". An empty value splits to one empty element, so
                            // index 0 always exists.
                            created = created.split(" ")[0];
                            message.setMessageRecivedDate(created);
                        } catch (Exception e) {
                            e.printStackTrace();
                            message.setMessageRecivedDate("");
                        }

                        // The sender is read from the top-level "User", not from inside "Message".
                        JSONObject jMessageParentUser = jParentObject.getJSONObject("User");
                        if (jMessageParentUser != null) {
                            message.setMessageParentUserID(jMessageParentUser.has("id") ? jMessageParentUser.getString("id") : "");
                            message.setMessageParentUserName(jMessageParentUser.has("name") ? jMessageParentUser.getString("name") : "");
                            message.setMessageParentUserProfilePicture(jMessageParentUser.has("profile_photo") ? jMessageParentUser.getString("profile_photo") : "");
                            message.setMessageParentUserTypeID(jMessageParentUser.has("user_type_id") ? jMessageParentUser.getString("user_type_id") : "");
                            message.setProfileIndicator(jMessageParentUser.has("designation") ? jMessageParentUser.getString("designation") : "");
                        }
                        // The list is still empty here, so the original message ends up first,
                        // ahead of every reply.
                        messageList.add(0, message);
                    }
                    if (jParentObject.has("MessageReply")) {
                        // getJSONArray throws if "MessageReply" is present but not an array. The
                        // whole call then returns null.
                        JSONArray jMessageReply = jParentObject.getJSONArray("MessageReply");
                        if (jMessageReply != null && jMessageReply.length() > 0) {
                            for (int i = 0; i < jMessageReply.length(); i++) {
                                JSONObject jReplyNode = jMessageReply.getJSONObject(i);
                                if (jReplyNode != null && jReplyNode.length() > 0) {
                                    Message replyMessage = new Message();
                                    // A missing "UserReply" or any other JSONException keeps the
                                    // reply with the fields set before the failure. The reply is
                                    // still added.
                                    try {
                                        replyMessage.setMessageReplyFavourite(jReplyNode.has("reply_fav") ? jReplyNode.getString("reply_fav") : "");
                                        replyMessage.setReplyMessageID(jReplyNode.has("id") ? jReplyNode.getString("id") : "");
                                        replyMessage.setReplyMessgaeBody(jReplyNode.has("message_body") ? jReplyNode.getString("message_body") : "");
                                        // Same date trimming as the parent message. Only the date
                                        // part before the first space is kept.
                                        try {
                                            String replyCreated = jReplyNode.has("created") ? jReplyNode.getString("created") : "";
                                            replyCreated = replyCreated.split(" ")[0];
                                            replyMessage.setReplyMessageRecivedDate(replyCreated);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            replyMessage.setReplyMessageRecivedDate("");
                                        }
                                        JSONObject jMessageReplyUser = jReplyNode.getJSONObject("UserReply");
                                        if (jMessageReplyUser != null) {
                                            replyMessage.setReplyMessageUserID(jMessageReplyUser.has("id") ? jMessageReplyUser.getString("id") : "");
                                            replyMessage.setReplyMessageUserName(jMessageReplyUser.has("name") ? jMessageReplyUser.getString("name") : "");
                                            replyMessage.setReplyMessageUserProfilePicture(jMessageReplyUser.has("profile_photo") ? jMessageReplyUser.getString("profile_photo") : "");
                                            replyMessage.setReplyMessageUserProfileTypeID(jMessageReplyUser.has("user_type_id") ? jMessageReplyUser.getString("user_type_id") : "");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    messageList.add(replyMessage);
                                }
                            }
                        }
                    }
                }
            }
            return messageList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parses JSON output from the API for message draft box listing.
     *
     * @param jsonResponse json response
     * @return arraylist of message.
     */
    public static ArrayList<DraftMessage> parseMessageDraftListing(String jsonResponse) {

        // Same contract as the other listings: null on any escaped exception, and an empty list
        // unless "message" is "1".
        try {
            ArrayList<DraftMessage> parsedDataList = new ArrayList<>();
            String message_status;
            JSONObject jParentObj = new JSONObject(jsonResponse);

            if (jParentObj.has("message")) {
                message_status = jParentObj.getString("message");
            } else {
                message_status = "";
            }

            if ("1".equals(message_status)) {
                // Assumes "message" is the only non-indexed key. Entries are read as "0" to
                // length() - 2, and any gap or non-object entry returns null for the whole
                // listing.
                if ((jParentObj.length() - 1) > 0) {
                    for (int i = 0; i < (jParentObj.length() - 1); i++) {
                        JSONObject jIndexedObject = jParentObj.getJSONObject("" + i);

                        DraftMessage draftMessage = new DraftMessage();

                        // Empty entries are skipped, so no DraftMessage is added for them.
                        if (jIndexedObject != null && jIndexedObject.length() > 0) {
                            JSONObject jMessage = jIndexedObject.getJSONObject("Message");
                            if (jMessage != null) {
                                try {
                                    draftMessage.setDraftMessageID(jMessage.has("id") ? jMessage.getString("id") : "");
                                    draftMessage.setDraftMessageSubject(jMessage.has("subject") ? jMessage.getString("subject") : "");
                                    draftMessage.setDraftMessageBody(jMessage.has("message_body") ? jMessage.getString("message_body") : "");
                                    draftMessage.setDrfatMessageTime(jMessage.has("created") ? jMessage.getString("created") : "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            JSONObject jUser = jIndexedObject.getJSONObject("User");
                            if (jMessage != null) {
                                try {
                                    draftMessage.setLoggedInUserID(jUser.has("id") ? jUser.getString("id") : "");
                                    draftMessage.setLoggedUserName(jUser.has("name") ? jUser.getString("name") : "");
                                    draftMessage.setLoggedInUserProfilePic(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");
                                    draftMessage.setLoggedInUserProfileType(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The draft is added before its receivers are parsed. The list holds
                            // this same object, so the receiver list set below still shows through
                            // it.
                            parsedDataList.add(draftMessage);

                            JSONArray jMessageMember;

                            if (jIndexedObject.has("MessageMember")) {
                                // Unlike the sent listing, a non-array "MessageMember" throws here
                                // and returns null for the whole draft listing.
                                jMessageMember = jIndexedObject.getJSONArray("MessageMember");
                                if (jMessageMember != null && jMessageMember.length() > 0) {
                                    ArrayList<DraftMessage> receiverList = new ArrayList<>();
                                    for (int message_member_size = 0; message_member_size < jMessageMember.length(); message_member_size++) {
                                        JSONObject jMember = jMessageMember.getJSONObject(message_member_size);
                                        if (jMember != null && jMember.length() > 0) {
                                            JSONObject jMemberUser = jMember.getJSONObject("User");
                                            // Members with a missing or empty "User" are left out
                                            // of the receiver list.
                                            if (jMemberUser != null && jMemberUser.length() > 0) {
                                                DraftMessage dm = new DraftMessage();
                                                dm.setMessageReceiverID(jMemberUser.has("id") ? jMemberUser.getString("id") : "");
                                                dm.setMessageReceiverName(jMemberUser.has("name") ? jMemberUser.getString("name") : "");
                                                dm.setMessageProfilePhoto(jMemberUser.has("profile_photo") ? jMemberUser.getString("profile_photo") : "");
                                                dm.setMessageProfilePhotoType(jMemberUser.has("user_type_id") ? jMemberUser.getString("user_type_id") : "");

                                                receiverList.add(dm);
                                                // The same list instance is set again on each pass,
                                                // so the draft ends up holding every collected
                                                // receiver. If no receiver is valid, the draft's
                                                // receiver list is never set.
                                                draftMessage.setDraftMessagesList(receiverList);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }

            return parsedDataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
