/*
 * Normalises phone numbers with libphonenumber into one digit string: the country calling code
 * followed by the national number. parsePhoneNumber cleans free text and convertNumber accepts
 * only digit strings. Both hand off to resolveNumber, which looks up a region in
 * R.array.country_names, parses and validates, and retries once with a leading '+'. Unsupported
 * numbers raise ProcessException, which convertNumber turns into null. formatInternational and
 * stripFormatting are display helpers.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.solberen.blindspot.R;

public final class PhoneNumberHelper {

    public static String convertNumber(final Context context, String phoneNumber, String defaultCountryCode) {
        String countryCallingToSend = null;
        // Both inputs must be non-empty and digits-only once '-', '+' and spaces are removed;
        // otherwise null is returned without parsing.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(defaultCountryCode) 
                && PhoneNumberHelper.isAllDigits(phoneNumber) && PhoneNumberHelper.isAllDigits(defaultCountryCode)) {
            try {
                defaultCountryCode = PhoneNumberHelper.stripFormatting(defaultCountryCode);
                phoneNumber = PhoneNumberHelper.stripFormatting(phoneNumber);

                countryCallingToSend = PhoneNumberHelper.resolveNumber(context, defaultCountryCode, phoneNumber);
            } catch (ProcessException e) {
                // Unsupported number: the result stays null
            }
        }
        return countryCallingToSend;
    }

    public static String parsePhoneNumber(Context context, final String enteredPhone)
            throws ProcessException {

        String purePhone = enteredPhone;
        // The block is dropped together with both '#': "#12#0501234567" becomes "0501234567".
        if (enteredPhone.trim().matches("^#[0-9]+#.*")) { // Strips a "#digits#" prefix
            int hashIndex = enteredPhone.trim().indexOf("#", 1);
            purePhone = enteredPhone.trim().substring(hashIndex + 1, enteredPhone.trim().length());
        }

        purePhone = purePhone.replace(" ", "");
        // Only digits and '+' are kept, so "(050) 123-4567" becomes "0501234567".
        purePhone = purePhone.replaceAll("[^0-9\\+]","");

        // Rejects a result shorter than four characters, or one with a '+' after the first
        // position such as "12+34".
        if (TextUtils.isEmpty(purePhone) || purePhone.length() < 4 ||
                purePhone.substring(1, purePhone.length()).contains("+")) {
            throw new ProcessException("Unsupported number");
        }
        // A missing preference is turned into an empty key for the lookup in resolveNumber.
        String defaultCountry = PreferenceHelper.getString2(context, "COUNTRY_CODE", null);
        if (defaultCountry == null) {
            defaultCountry = "";
        }
        defaultCountry = resolveNumber(context, purePhone, defaultCountry);
        return defaultCountry;
    }

    private static String resolveNumber(Context context, final String phone, String defaultCountry)
            throws ProcessException {

        PhoneNumberUtil phoneNumberUtil;
        String result = phone;

        // At most two parse attempts are made: after a failure the number gets a '+' prefix, and a
        // second failure always throws because the number then starts with '+'.
        while (true) {
            final String[] countries = context.getResources().getStringArray(R.array.country_names);
            String defaultCountryCode = "";

            for (String entry : countries) {
                String[] split = entry.split("\\|");
                // The first '|'-separated field is compared after trimming and the third is used
                // as the libphonenumber region. With no match the region stays empty, and
                // libphonenumber then parses only numbers that start with '+'.
                if (split[0].trim().equals(defaultCountry)) {
                    defaultCountryCode = split[2];
                    break;
                }
            }

            phoneNumberUtil = PhoneNumberUtil.getInstance();

            try {
                final Phonenumber.PhoneNumber parsed = phoneNumberUtil.parseAndKeepRawInput(result, defaultCountryCode);
                final boolean isValidNumber = phoneNumberUtil.isValidNumber(parsed);
                if (!isValidNumber) {
                    // A number that parses but is invalid is routed into the same catch block as a
                    // parse failure.
                    throw new NumberParseException(NumberParseException.ErrorType.INVALID_COUNTRY_CODE, "Invalid Phone");
                }
                // Joins country code and national number without separators: code 44 with national
                // number 2079460000 gives "442079460000".
                return String.valueOf(parsed.getCountryCode()).concat(String.valueOf(parsed.getNationalNumber()));
            } catch (NumberParseException e) {
                // No retry when the text already has a '+' or begins with the lookup key itself.
                if (result.startsWith("+") || result.startsWith(defaultCountry)) {
                    throw new ProcessException("Unsupported number");
                }
                // Try to add plus
                result = "+".concat(result);
            }
        }
    }

    public static String formatInternational(String number) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumberUtil.PhoneNumberFormat phoneNumberFormat = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;
        try {
            if (number != null) {
                // The input is treated as international: a '+' is added and parsing uses no
                // default region.
                if (!number.startsWith("+")) {
                    number = "+".concat(number);
                }
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, "");
                number = phoneUtil.format(phoneNumber, phoneNumberFormat);
                // Spaces become hyphens, so "+44 20 7946 0000" becomes "+44-20-7946-0000".
                number = number.replace(" ", "-");
            }
        } catch (NumberParseException e) {
            AppUtils.logException();
        }
        // After a parse failure the input comes back as it stands, including any '+' added above;
        // null stays null.
        return number;
    }

    public static String stripFormatting(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        // Only hyphens, plus signs and spaces are removed; parentheses and dots remain.
        phoneNumber = phoneNumber.replaceAll("-", "");
        phoneNumber = phoneNumber.replaceAll("\\+", "");
        phoneNumber = phoneNumber.replaceAll(" ", "");

        return phoneNumber;
    }

    public static boolean startsWithDigit(String part) {
        part = PhoneNumberHelper.stripFormatting(part);
        part = part.trim();

        if (!TextUtils.isEmpty(part)) {
            final char firstChar = part.charAt(0);
            // Any non-letter start counts, so "(050" and "+972" give true and "abc" gives false;
            // an empty or null string gives false.
            final boolean isDigitStart = !Character.isLetter(firstChar);
            return isDigitStart;
        }
        return false;
    }

    /**
     * Character.isDigit also accepts non-ASCII digits. A string made only of '-', '+' or spaces
     * counts as all digits, because nothing is left to check after stripping.
     */
    private static boolean isAllDigits(String str) {
        boolean isAllDigits = false;

        if (!TextUtils.isEmpty(str)) {
            str = stripFormatting(str);

            final char[] charArray = str.toCharArray();

            for (char c : charArray) {
                if (!Character.isDigit(c)) {
                    return isAllDigits;
                }
            }

            isAllDigits = true;
        }

        return isAllDigits;
    }
}
