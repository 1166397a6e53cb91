package unnamed;

import java.util.ArrayList;

public final class StatsSnapshot {
    public int countA;
    public int countB;
    public int countC;
    public int countD;
    public long durationE;
    public double valueF;
    public double valueG;
    public float ratioH;
    public float ratioI;
    public int countJ;
    public long stampK;
    public long stampL;
    public double valueM;
    public String nameN;
    public long stampO;
    public String nameP;
    public long stampQ;
    public long stampR;
    public long stampS;
    public long stampT;
    public long stampU;
    public ArrayList entries;
}
