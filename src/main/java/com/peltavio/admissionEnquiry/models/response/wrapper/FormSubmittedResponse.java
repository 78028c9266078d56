package com.peltavio.admissionEnquiry.models.response.wrapper;

/**
 * Answer to a submitted form: the login made for the enquirer, password Base64-encoded.
 */
public class FormSubmittedResponse {
    private boolean isOk;
    private ResponseObject responseObject;

    public boolean isOk() {
        return isOk;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public static class ResponseObject {
        private String userName;
        private String password;

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }
}
