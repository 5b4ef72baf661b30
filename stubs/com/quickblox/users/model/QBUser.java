// Stand-in for the QuickBlox SDK (not served): a QuickBlox user.
package com.quickblox.users.model;

import java.io.Serializable;

public class QBUser implements Serializable {
    private Integer id;
    private String login;
    private String password;
    private String fullName;

    public QBUser() {
    }

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
