package strata.common.bo.atd;

import strata.common.bo.BO;

/**
 * Auto attendant prompt (a recorded announcement) with its media format. Setters flag the object
 * modified only when didItChange reports a new value.
 */
public class AtdPrompt extends BO {

    private String name;
    private String desc;
    private String mediaFormat;

    public AtdPrompt() {
        this(new AtdPromptBOKey());
    }

    public AtdPrompt(AtdPromptBOKey boKey) {
        setBOKey(boKey);
    }

    /**
     * Return the primary key (database sid) of the object.
     */
    public AtdPromptBOKey getKey() {
        return (AtdPromptBOKey) getBOKey();
    }

    public int getID() {
        return getKey().getID();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (!didItChange(this.name, name)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        if (!didItChange(this.desc, desc)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.desc = desc;
    }

    public String getMediaFormat() {
        return mediaFormat;
    }

    public void setMediaFormat(String mediaFormat) {
        if (!didItChange(this.mediaFormat, mediaFormat)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.mediaFormat = mediaFormat;
    }
}
