/*
 * Collects what a multipart upload needs: file entries and string form fields. Null files are
 * dropped, and so are fields with an empty key or value. The getters return the internal list and
 * map themselves, so callers see and can change the live contents.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;

public class UploadParams {

    private List<FileEntry> fileParts = new ArrayList<>();
    private Map<String, String> stringParams = new HashMap<>();

    public void addFile(FileEntry fileEntry) {
        if (fileEntry != null) {
            fileParts.add(fileEntry);
        }
    }

    public void addParam(String key, String value) {
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
            // A repeated key replaces the earlier value, and HashMap keeps no insertion order.
            stringParams.put(key, value);
        }
    }

    public List<FileEntry> getFiles(){
        return fileParts;
    }

    public Map<String, String> getParams(){
        return stringParams;
    }

    /**
     * Pairs a file with its MediaType, stored in the field named body, and an arbitrary tag
     * object.
     */
    public static class FileEntry {
        private File file;
        private MediaType body;
        private Object tag;

        public FileEntry(File file, MediaType body, Object tag) {
            this.file = file;
            this.body = body;
            this.tag = tag;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public MediaType getBody() {
            return body;
        }

        public void setBody(MediaType body) {
            this.body = body;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}
