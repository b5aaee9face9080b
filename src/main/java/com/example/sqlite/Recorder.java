package com.example.sqlite;

import java.util.Date;
import java.util.UUID;

/**
 * One recorded track; realDistance is the distance travelled along it, in metres.
 */
public class Recorder {
    /**
     * id is the key that points, intents and the database row share; the database stores its
     * string form.
     */
    private UUID id;
    private String name;
    private Date startDate;
    private String note;
    /**
     * InsertRecorder does not store this. It comes back from the database sum that SetDistance
     * keeps.
     */
    private double realDistance;

    public UUID getId() { return id; }
    public void setId(UUID id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public double getRealDistance() { return realDistance; }
    public void setRealDistance(double realDistance) { this.realDistance = realDistance; }
}
