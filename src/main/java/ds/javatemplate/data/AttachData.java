/*
 * Holds one attachment string, which stays null until the setter is called.
 */
package ds.javatemplate.data;

public class AttachData {
    private String attachment;

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
