package com.peltavio.vModel;

/**
 * Reply of "messages/app_get_friends" to getAllUsers; its caller reads nothing from it.
 */
public class UserListResponse {
}
