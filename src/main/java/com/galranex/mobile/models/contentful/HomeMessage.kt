/*
 * Builds a HomeMessage from a Contentful CDAEntry and renders its text for display.
 * messageFromEntry copies the entry's fields, giving defaults to message, position, header and
 * register. messageToDisplay works out a French phrase for the baby's age, or the time left until
 * the due date, from UserManager.user's babyDate. finishMessage then puts that phrase, the user's
 * names, the weekday and the time into the message's bracketed placeholders. The color methods
 * turn the stored hex strings into color ints and fall back to resource colors when a field is
 * null.
 */
package com.galranex.mobile.models.contentful

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.Weeks

/**
 * Color strings hold hex digits without a leading '#', because each color method adds one before
 * parsing.
 */
data class HomeMessage(
    val id : String,
    val message : String,
    val messageColor: String?,
    val position: Int,
    val header: Boolean,
    val register: Boolean,
    val imageHeight: Int?,
    val actionType: String?,
    val actionValue: String?,
    val color: String?,
    val buttonName: String?,
    val buttonColor: String?,
    val buttonTextColor: String?,
    val buttonBorderColor: String?,
    var image: CDAAsset?
) {

    companion object {
        fun messageFromEntry(messageEntry: CDAEntry): HomeMessage {
            val id = messageEntry.id()
            val message = messageEntry.getField<String?>("message") ?: ""
            val messageColor = messageEntry.getField<String?>("messageColor")
            // The number is read as a Double and truncated by toInt, so 2.9 becomes 2. A missing
            // position becomes 0.
            val position = messageEntry.getField<Double?>("position")?.toInt() ?: 0
            val header = messageEntry.getField<Boolean?>("header") ?: false
            val register = messageEntry.getField<Boolean?>("register") ?: false
            // Unlike position, a missing imageHeight stays null rather than defaulting.
            val imageHeight = messageEntry.getField<Double?>("imageHeight")?.toInt()
            val actionType = messageEntry.getField<String?>("actionType")
            val actionValue = messageEntry.getField<String?>("actionValue")
            val color = messageEntry.getField<String?>("color")
            val buttonName = messageEntry.getField<String?>("buttonName")
            val buttonColor = messageEntry.getField<String?>("buttonColor")
            val buttonTextColor = messageEntry.getField<String?>("buttonTextColor")
            val buttonBorderColor = messageEntry.getField<String?>("buttonBorderColor")
            val image = messageEntry.getField<CDAAsset?>("image")

            return HomeMessage(
                id,
                message,
                messageColor,
                position,
                header,
                register,
                imageHeight,
                actionType,
                actionValue,
                color,
                buttonName,
                buttonColor,
                buttonTextColor,
                buttonBorderColor,
                image
            )
        }
    }

    fun imageUrl(): String {
        return image?.url()?.let { "https:$it" } ?: ""
    }

    fun messageToDisplay(): String {

        // Without a babyDate, the current time is used. The later Date() in the check below is
        // then not earlier, so the born branch runs and the text reads '0 jour'.
        val babyDate = UserManager.user?.babyDate ?: Date()
        val babyCalendar = Calendar.getInstance().apply { time = babyDate }
        val babyCalendarYear = babyCalendar.get(Calendar.YEAR)
        val babyCalendarMonth = babyCalendar.get(Calendar.MONTH)
        val babyCalendarDay = babyCalendar.get(Calendar.DAY_OF_MONTH)

        val todayCalendar = Calendar.getInstance().apply { time = Date() }
        val todayCalendarYear = todayCalendar.get(Calendar.YEAR)
        val todayCalendarMonth = todayCalendar.get(Calendar.MONTH)
        val todayCalendarDay = todayCalendar.get(Calendar.DAY_OF_MONTH)

        var ageYear = 0
        var ageMonth = 0
        var ageDay = 0
        var ageWeek = 0
        var sentence = ""
        // This gap between days of the month is adjusted below, using a 30-day month, to give the
        // days left over beside the month count.
        var differenceDay = todayCalendarDay - babyCalendarDay

        if (Date().time < babyDate.time) {
            //accouchement prévu
            if (differenceDay > 0) {
                // Today 20 March, due 10 May: the gap is 10 > 0, so months = -((2-4+1)) = 1 and
                // days = 30-10 = 20, which gives '1 mois et 20 jours'.
                ageMonth =
                    0 - ((todayCalendarMonth - babyCalendarMonth + 1) + (todayCalendarYear - babyCalendarYear) * 12)
                differenceDay = 30 - differenceDay
            } else {
                // Today 5 March, due 10 May: the gap is -5, so months = -(2-4) = 2 and days = 5.
                ageMonth =
                    0 - (todayCalendarMonth - babyCalendarMonth + (todayCalendarYear - babyCalendarYear) * 12)
                differenceDay = -differenceDay
            }
            // Before birth, weeksBetween from the due date to now is negative, so negating it
            // gives the whole weeks still to go.
            ageWeek = 0 - (Weeks.weeksBetween(DateTime(babyDate), DateTime(Date())).weeks)
            // This is the remainder after whole weeks, based on calendar days. For example, due on
            // day 50 and today day 20 gives 4 weeks, so -(20 - 50 + 28) = 2 days.
            ageDay = 0 - ((Days.daysBetween(LocalDate(babyDate), LocalDate(Date())).days + ageWeek * 7))
            sentence = "Votre bébé arrive dans "
        } else {
            //bébé déjà né
            if (differenceDay < 0) {
                // Born 20 January 2023, today 10 March 2024: the gap is -10, so months = 2-0-1+12
                // = 13 and days = 30-10 = 20. This then splits into 1 year and 1 month.
                ageMonth =
                    todayCalendarMonth - babyCalendarMonth - 1 + (todayCalendarYear - babyCalendarYear) * 12
                differenceDay = 30 + differenceDay
            } else {
                ageMonth = todayCalendarMonth - babyCalendarMonth + (todayCalendarYear - babyCalendarYear) * 12
            }
            // Years are only counted after birth. Before birth ageYear stays 0, so the countdown
            // is never given in years.
            ageYear = ageMonth / 12
            ageMonth = if (ageYear > 0) ageMonth % 12 else ageMonth
            ageWeek = Weeks.weeksBetween(DateTime(babyDate), DateTime(Date())).weeks
            // This gives the days beyond whole weeks since birth.
            ageDay = Days.daysBetween(LocalDate(babyDate), LocalDate(Date())).days - ageWeek * 7
            sentence = "Votre bébé a "
        }

        //remplissage de la phrase suivant l'âge (en mois, semaines et jours si nécessaire)
        if (ageYear > 0) {
            // From one year on, leftover days are dropped and zero months are left out.
            sentence += if (ageYear == 1) "$ageYear an" else "$ageYear ans"
            if (ageMonth > 0) sentence += " et $ageMonth mois"
        } else if (ageMonth > 0) {
            // In the month form, the days come from the 30-day differenceDay, not from ageDay.
            sentence += if (differenceDay == 0) {
                "$ageMonth mois"
            } else {
                "$ageMonth mois et " + if (differenceDay > 1) "$differenceDay jours" else "$differenceDay jour"
            }
        } else {
            // Under a month, whole weeks and leftover days are used. The singular 'jour' is also
            // used for 0.
            if (ageWeek == 0) {
                sentence += if (ageDay > 1) "$ageDay jours" else "$ageDay jour"
            } else {
                sentence += if (ageWeek == 1) "$ageWeek semaine et " else "$ageWeek semaines et "
                sentence += if (ageDay > 1) "$ageDay jours" else "$ageDay jour"
            }
        }

        return finishMessage(sentence, message)
    }

    private fun finishMessage(ageSentence: String, message: String): String {
        // Missing names become empty strings, so their placeholders are simply removed.
        val firstName = UserManager.streamUser?.userData?.firstName ?: ""
        val lastName = UserManager.streamUser?.userData?.lastName ?: ""
        // Each replace swaps every occurrence of its placeholder. Brackets with other names stay
        // as written.
        var newMessage = message
            .replace("[firstName]", firstName)
            .replace("[lastName]", lastName)
            .replace("[babyAge]", ageSentence)
        // EEEE with Locale.FRANCE gives the full French weekday name, such as 'lundi'.
        val dayFormat = SimpleDateFormat("EEEE", Locale.FRANCE)
        val todayDay = dayFormat.format(Date().time)
        newMessage = newMessage.replace("[dayOfWeek]", todayDay)
        // HH gives 24-hour time, for example 14:05.
        val hourFormat = SimpleDateFormat("HH:mm", Locale.FRANCE)
        val todayHour = hourFormat.format(Date().time)
        newMessage = newMessage.replace("[hourOfDay]", todayHour)
        return newMessage
    }

    /**
     * Color.parseColor throws IllegalArgumentException on text it cannot parse, so a stored value
     * must be hex such as 'FF0000'. A null value falls back to the green resource color.
     */
    fun messageColor() : Int =
        if (messageColor != null) Color.parseColor("#${messageColor}") else ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen)

    fun backgroundColor() : Int =
        if (color != null) Color.parseColor("#${color}") else ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen)

    fun buttonColor() : Int =
        if (buttonColor != null) Color.parseColor("#${buttonColor}") else ContextCompat.getColor(App.instance.applicationContext, R.color.colorYellow)

    fun buttonTextColor() : Int =
        if (buttonTextColor != null) Color.parseColor("#${buttonTextColor}") else ContextCompat.getColor(App.instance.applicationContext, R.color.colorYellow)

    /**
     * Uses the buttonBorderColor field and falls back to yellow.
     */
    fun buttonBorderTextColor() : Int =
        if (buttonBorderColor != null) Color.parseColor("#${buttonBorderColor}") else ContextCompat.getColor(App.instance.applicationContext, R.color.colorYellow)
}
