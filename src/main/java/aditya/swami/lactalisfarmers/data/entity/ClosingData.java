/*
 * An immutable row of closing data: date and type as text, quantity, rate and amount as doubles,
 * all fixed by the constructor since no setter exists. amount is stored as passed and is never
 * computed from quantity and rate.
 */
package aditya.swami.lactalisfarmers.data.entity;

public class ClosingData {
    private String date;
    private String type;
    private double quantity;
    private double rate;
    private double amount;

    public ClosingData(String date, String type, double quantity, double rate, double amount) {
        this.date = date;
        this.type = type;
        this.quantity = quantity;
        this.rate = rate;
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getRate() {
        return rate;
    }

    public double getAmount() {
        return amount;
    }
}
