/*
 * A mutable holder of a docType, a docTitle and an int sourceId, all public and set by the one
 * constructor.
 */
package pl.tallevel.flota.models;

@SuppressWarnings("WeakerAccess")
public class DocPreviewItem {
    public String docType;
    public String docTitle;
    public int sourceId;

    public DocPreviewItem(String docType, String docTitle, int sourceId) {
        this.docType = docType;
        this.docTitle = docTitle;
        this.sourceId = sourceId;
    }

}
