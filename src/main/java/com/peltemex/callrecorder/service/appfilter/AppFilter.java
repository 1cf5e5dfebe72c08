/*
 * Keeps, per package name, four keyword lists and a list of registered packages. register stores a
 * Builder's lists and adds its package name, and isAllowed answers by membership in that list.
 * getAppIcon builds each named filter class in a fixed order and returns the drawable of the first
 * one that accepts the package, falling back to a telephone icon. The maps and list belong to each
 * instance, so each check in getAppIcon sees only what that filter object has registered.
 */
package com.peltemex.callrecorder.service.appfilter;

import com.peltemex.callrecorder.repository.models.AppType;
import com.peltemex.callrecorder.zoom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppFilter {
    /**
     * register adds a package only when it is absent, so names added through register appear once,
     * in first-registration order.
     */
    public List<String> packages  = new ArrayList<>();
    HashMap<String, List<String>> titleKeywords  = new HashMap<>();
    HashMap<String, List<String>> descriptionKeywords = new HashMap<>();
    HashMap<String, List<String>> callKeywords = new HashMap<>();
    HashMap<String, List<String>> recordKeywords = new HashMap<>();
    boolean enabled = true;

    public AppFilter(AppType appType) {
    }

    /**
     * Order matters: a package accepted by more than one filter gets the icon of the earliest one
     * checked. Every call builds fresh filter objects, so nothing is kept between calls.
     */
    public static int getAppIcon(String packageName) {

        if (new WhatsAppFilter().isAllowed(packageName))
            return R.drawable.ic_whatsapp_svg;
        else if (new ZoomFilter().isAllowed(packageName))
            return R.drawable.ic_zoom_png;
        else if (new TelegramFilter().isAllowed(packageName))
            return R.drawable.ic_telegram;
        else if (new MessengerFilter().isAllowed(packageName))
            return R.drawable.ic_messenger;
        else if (new SkypeFilter().isAllowed(packageName))
            return R.drawable.ic_skype_svg;
        else if (new SignalFilter().isAllowed(packageName))
            return R.drawable.ic_signal;

        else return R.drawable.ic_icon_telephone;
    }

    public AppFilter register(Builder builder) {
        // Keywords are stored before the membership check, so registering a package again replaces
        // its four lists instead of merging them; e.g. registering com.x with call keyword "a" and
        // then again with "b" leaves only ["b"]. The builder's lists are stored by reference, so
        // later add calls on that same builder still show up here.
        putKeywords(builder.packageName, builder.titleKeywords, builder.descriptionKeywords, builder.callKeywords, builder.recordKeywords);
        if (!packages.contains(builder.packageName))
            packages.add(builder.packageName);
        return this;
    }

    /**
     * Returns null, not an empty list, for a package that was never registered.
     */
    public List<String> getCallKeywords(String packageName) {
        return callKeywords.get(packageName);
    }

    public List<String> getRecordKeywords(String packageName) {
        return recordKeywords.get(packageName);
    }

    /**
     * Starts with four empty lists and a null package name; if setPackageName is never called,
     * register stores the lists under the null key and adds null to packages.
     */
    public static class Builder{
        String packageName;
        List<String>
                titleKeywords = new ArrayList<>(),
                descriptionKeywords = new ArrayList<>(),
                callKeywords = new ArrayList<>(),
                recordKeywords = new ArrayList<>();

        public Builder addTitleKeyword(String keyword) {
            titleKeywords.add(keyword);
            return this;
        }

        public Builder addCallKeyword(String keyword) {
            callKeywords.add(keyword);
            return this;
        }

        public Builder addRecordKeyword(String keyword) {
            recordKeywords.add(keyword);
            return this;
        }

        public Builder addDescriptionKeyword(String keyword) {
            descriptionKeywords.add(keyword);
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Looks only at registration and ignores the enabled flag.
     */
    public boolean isAllowed(String packageName){
        return packages.contains(packageName);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Each put overwrites any earlier list stored for the same package.
     */
    public void putKeywords(String packageName, List<String> titleKeywords, List<String> descriptionKeywords, List<String> callKeywords, List<String> recordKeywords) {
        this.titleKeywords.put(packageName, titleKeywords);
        this.descriptionKeywords.put(packageName, descriptionKeywords);
        this.callKeywords.put(packageName, callKeywords);
        this.recordKeywords.put(packageName, recordKeywords);
    }
}
