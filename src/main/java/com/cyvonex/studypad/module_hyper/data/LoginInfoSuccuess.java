/*
 * Holds a numeric id and a token string as one mutable value. The no-argument constructor leaves
 * the id at 0 and the token null until the setters run, and toString prints both fields.
 */
package com.cyvonex.studypad.module_hyper.data;

public class LoginInfoSuccuess {
    private long parendId;
    private String token;

    @Override
    public String toString() {
        return "LoginInfoSuccuess{" +
                "parendId=" + parendId +
                ", token='" + token + '\'' +
                '}';
    }

    public LoginInfoSuccuess() { }

    public LoginInfoSuccuess(long parendId, String token) {
        this.parendId = parendId;
        this.token = token;
    }

    public long getParendId() {
        return parendId;
    }

    public void setParendId(long parendId) {
        this.parendId = parendId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
