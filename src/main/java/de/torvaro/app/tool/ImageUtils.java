package de.torvaro.app.tool;

public class ImageUtils {

    /**
     * Avatars use the attachment URL scheme: base URL plus the date path of the file name. Returns
     * null when there is no file name or base URL, so callers show their placeholder.
     */
    public static String getAvatarUrlFromFileName(String baseUrl, boolean thumb, String fileName) {
        if (baseUrl == null || fileName == null) {
            return null;
        }
        return baseUrl + TorvaroConverter.convertFilenameToAttachmentURLSuffix(fileName, thumb, false);
    }
}
