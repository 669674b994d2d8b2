// Stand-in for the MyTracker SDK's user parameters: accepts them and drops them.
package com.my.tracker;

public class MyTrackerParams {
    public void setCustomUserId(String id) {
    }

    public void setEmail(String email) {
    }

    public void setPhone(String phone) {
    }

    public void setEmails(String[] emails) {
    }

    public void setPhones(String[] phones) {
    }

    public void setCustomUserIds(String[] ids) {
    }
}
