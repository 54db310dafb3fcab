/*
 * Keeps the logged-in user's profile in one lazily created instance shared by the whole process.
 * getInstance creates it on first call and returns the same object afterwards. Fields stay at
 * their defaults, 0 or null, until setters fill them, and because the instance is never replaced,
 * values stay until overwritten.
 */
package cn.com.braneto.gemueapp.bean;

//当前登录的用户，整个应用只有一个实例
public class User {
        /**
         * Created on the first getInstance call and kept for the life of the process.
         */
        private static User instance;

        private int id;
        private int type;
        private int sex;
        private String email;
        private String name;
        private String phone;
        private String gongsi;// 公司
        private String duty;// 职务
        private String zip;
        private String address;

        /**
         * Synchronized on the class, so the null check and the creation happen as one step; two
         * threads calling at once both get the same object.
         */
        public static synchronized User getInstance() {
            if (instance == null) {
                instance = new User();
            }
            return instance;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getGongsi() {
            return gongsi;
        }

        public void setGongsi(String gongsi) {
            this.gongsi = gongsi;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
}
