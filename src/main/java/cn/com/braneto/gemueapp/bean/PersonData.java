/*
 * Mutable invoice record held as plain strings: company, tax and bank details plus four
 * fp-prefixed fields. Every field has a getter and a setter that store or return the reference as
 * given, so a field stays null until it is set. Implementing Serializable lets whole instances go
 * through Java serialization as long as every field is a String.
 */
package cn.com.braneto.gemueapp.bean;

import java.io.Serializable;

//开发票信息
public class PersonData implements Serializable {
        //发票信息
        private String   invoice;// 发票信息
        private String   company;// 公司名称
        private String   texer;// 税号
        private String   registad;// 注册地址
        private String   registphone;// 注册电话
        private String   bank;// 开户银行
        private String   bankno;// 银行账号
        private String   fpname;
        private String   fpphone;
        private String   fpaddress;
        private String   fpzip;

        /**
         * Getters hand back the stored reference unchanged, so any field never set comes back as
         * null rather than an empty string.
         */
        public String getInvoice() {
            return invoice;
        }

        public String getCompany() {
            return company;
        }

        public String getTexer() {
            return texer;
        }

        public String getRegistad() {
            return registad;
        }

        public String getRegistphone() {
            return registphone;
        }

        public String getBank() {
            return bank;
        }

        public String getBankno() {
            return bankno;
        }

        /**
         * Setters take any value, including null or empty text, with no format or length check on
         * tax numbers, phone numbers or account numbers.
         */
        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setTexer(String texer) {
            this.texer = texer;
        }

        public void setRegistad(String registad) {
            this.registad = registad;
        }

        public void setRegistphone(String registphone) {
            this.registphone = registphone;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setBankno(String bankno) {
            this.bankno = bankno;
        }

        public String getFpname() {
            return fpname;
        }

        public void setFpname(String fpname) {
            this.fpname = fpname;
        }

        public String getFpphone() {
            return fpphone;
        }

        public void setFpphone(String fpphone) {
            this.fpphone = fpphone;
        }

        public String getFpaddress() {
            return fpaddress;
        }

        public void setFpaddress(String fpaddress) {
            this.fpaddress = fpaddress;
        }

        public String getFpzip() {
            return fpzip;
        }

        public void setFpzip(String fpzip) {
            this.fpzip = fpzip;
        }
    }
