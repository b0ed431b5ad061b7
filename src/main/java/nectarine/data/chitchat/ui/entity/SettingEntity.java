/*
 * Only the nested DataBean carries data: one setting as a key and a value, both strings. A reader
 * must parse the value if it holds a number.
 */
package nectarine.data.chitchat.ui.entity;

/**
 * Wraps DataBean, one server setting.
 */
public class SettingEntity {
    public static class DataBean {
        private String keys;
        private String values;

        public String getKeys() {
            return keys;
        }

        public String getValues() {
            return values;
        }

        public void setKeys(String keys) {
            this.keys = keys;
        }

        public void setValues(String values) {
            this.values = values;
        }
    }
}
