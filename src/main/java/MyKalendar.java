/*
 * Builds a calendar component that shows and edits a seven-day schedule, four time profiles and
 * three date-range entries, and exchanges them with controller memory as REAL values through the
 * poleDataMem (read) and poleDataMemW (write) lists. initUpdate must run before any transfer: it
 * moves the base address, builds the status view (mode A) and/or the schedule editor (mode B), and
 * appends channel 1 (seven status values) and channel 2 (four manual-mode values) behind channel
 * 0. fillDataWRITE and fillDataREAD walk each channel's fields in one fixed order, and every save
 * helper has a load helper that consumes the same number of values. The nested controls share the
 * enclosing instance's flags and tables (dataStringArray, dataStringValueArray1/2, dataMinMax1,
 * dataFormatPrint1), which decide which editors appear and how values are shown.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MyKalendar extends MyBase implements ActionListener{
        /**
         * Indexed by day number minus one in PanelStav.setDen, so day 1 shows the first entry of
         * this array.
         */
        static String[] jmeno_dne = { "neděle", "pondělí", "úterý", "středa", "čtvrtek", "pátek", "sobota"};

    
	final int BTNMIN = 21;
	/**
	 * Rows per profile; together with POCETPROFILU it fixes the 4 * 8 * 4 = 128 profile values
	 * inside channel 0, so changing it shifts every later field in that channel.
	 */
	final int RADKUVPROFILU = 8;
	/**
	 * Must agree with the four items in the profile Choice and the four profile radio boxes in
	 * PrepinacProfilu.
	 */
	final int POCETPROFILU = 4;
	Font fontPopis;
        Color colorPopis;

        
        /**
         * Holds the header at the top and, in the centre, either the status panel (mode A) or the
         * schedule editor (mode B only).
         */
        Panel plochaPrvek;            //rodicovsky panel kalendare
        /**
         * Built only when mode B is on and null otherwise, so setEnabled0 and ShowPanelKalendar
         * rely on mode B.
         */
        Panel plochaKalendar;         //panel nastaveni kalendare
        
        Panel nadpis_hlavni;
        /**
         * tabbedPane, panelTyden, panelProfil and panelDovolena exist only in mode B; panelStav
         * exists only in mode A.
         */
        JTabbedPane tabbedPane;
        PanelStav panelStav;
        PanelTyden panelTyden;
        PanelProfily panelProfil;
        PanelDovolena panelDovolena;
        
	/**
	 * These three labels are filled from channel 1 by PanelStav and are placed in the header only
	 * in mode A.
	 */
	JLabel label_time;
	JLabel label_datum;
	JLabel label_den;
	
    JButton tlacitkoUloz;
    JButton tlacitkoPrecti;
    JButton buttonPracuji;    
        
    /**
     * Raised by editLabel while its modal dialog is open, so channel-2 reads arriving meanwhile do
     * not overwrite the manual values being edited.
     */
    boolean bIsManualModeInEdit = false;    //probiha editace hodnoty v dialogu

    private static String baseName = "kalendar";
    /**
     * Factory by name: only the exact string "kalendar" yields an instance, any other name gives
     * null.
     */
    public static MyKalendar getNewObjectByName(String prvek, VisXPort visXPort){
        if (prvek.equals(baseName)) return new MyKalendar(visXPort); else return null;
    }

    
/**
 * Opens the schedule editor panel in a dialog. Both mode flags are asserted because plochaKalendar
 * exists only in mode B and the button calling this lives on the mode-A status panel.
 */
public void ShowPanelKalendar(){
    assert isModeA();
    assert isModeB();
    
    
    Frame frame = findParentFrame();
    String titulek = getNadpis();
    if (titulek.isEmpty()) titulek = "Nastavení kalendáře";

    // Width grows with the enabled editors: 250 base, 100 for the value editor, 100 for the list,
    // plus the switch editor width taken from the first row of profile 0. Example: value and list
    // on, switches off gives a 450 x 320 dialog.
    int sirka = 0;
    if (isEnableHodnota()) sirka += 100;
    if (isEnableSeznam()) sirka += 100;
    if (isEnablePrepinac()) sirka += panelProfil.celyprofil[0].lineprofil[0].hodnota.edit_prepinac.width;
    
    final int velkostX = 250 + sirka;
    final int velkostY = 320;
    
    DialogPack dlg = new DialogPack (frame, visXPort,titulek, plochaKalendar, new Dimension(velkostX,velkostY));

		
    // Channel 0 read style is 1 only for the duration of show and goes back to 0 once it returns.
    poleDataMem.get(0).styleREAD = 1;
    dlg.show();
    poleDataMem.get(0).styleREAD = 0;
}
        
/**
 * Builds only the fonts and outer panels; everything that depends on the configuration flags is
 * created later in initUpdate.
 */
public MyKalendar(VisXPort visxport){
	
    super(visxport);

   fontPopis = new Font("Dialog", Font.ITALIC, 12);
   colorPopis = Color.darkGray;
    
    plochaPrvek = new Panel();
    plochaPrvek.setLayout(new BorderLayout());    
    nadpis_hlavni = new Panel();
    nadpis_hlavni.setLayout(new GridLayout(1, 2));
}	
	
    /**
     * Label in the shared italic grey style with no minimum width.
     */
    private JLabel newLabel(String popis){
        JLabel label = new miniLabelPrecize(popis, 0);
        label.setFont(fontPopis);
        label.setForeground(colorPopis);
        return label;
    }

    /**
     * Same style, but with a minimum width in pixels (0 keeps the natural width) and a chosen
     * alignment.
     */
    private JLabel newLabel(String popis,int width,int alignment){
        JLabel label = new miniLabelPrecize(popis, width);
        label.setHorizontalAlignment(alignment);
        label.setFont(fontPopis);
        label.setForeground(colorPopis);
        return label;
    }
	
    /**
     * Only the outer panel goes into the host panel; its contents are filled by initUpdate.
     */
    void AddComponentsToPanel(JPanel mainPanel){
	mainPanel.add(plochaPrvek);	
    }
	
    void RegisterMyListeners(){
    }
    
    /**
     * For example mujID 3 gives "kalendar(3)".
     */
    String getNameWithID(){    return String.format("%s(%d)", baseName, mujID);  }
	
    /**
     * Flags read from dataStringArray: entries 0, 1, 2, 3, 5 and 6 count as on when strictly
     * positive, entry 4 is a mode string searched for the letters A and B, and entry 7 is the
     * title.
     */
    public boolean isEnableHodnota(){
        if (dataStringArray.getReal(0)>0) return true;
        else return false;
    }
    public boolean isEnableSeznam(){
        if (dataStringArray.getReal(1)>0) return true;
        else return false;
    }
    public boolean isEnablePrepinac(){
        if (dataStringArray.getReal(2)>0) return true;
        else return false;
    }
    public boolean isEnableDialogEdit(){
        if (dataStringArray.getReal(3)>0) return true;
        else return false;
    }
    /**
     * A mode string containing both letters, such as "AB", turns on both modes at once.
     */
    public boolean isModeA(){
        if (dataStringArray.getString(4).lastIndexOf('A')!=-1) return true;
        else return false;
    }
    public boolean isModeB(){
        if (dataStringArray.getString(4).lastIndexOf('B')!=-1) return true;
        else return false;
    }
    public boolean isEnableDovolena(){
        if (dataStringArray.getReal(5)>0) return true;
        else return false;
    }
    public boolean isEnableAutomatManual(){
        if (dataStringArray.getReal(6)>0) return true;
        else return false;
    }
    public String getNadpis(){
        return dataStringArray.getString(7);
    }

    /**
     * Tags the value field of every record in the channel-0 layout with dataMemFormat1 by counting
     * past the other fields. Traced: day records are groups of 4, so indices 3, 7, ..., 27;
     * profile rows continue in groups of 4 at 31, ..., 155; date-range entries are groups of 6 at
     * 161, 167 and 173. These strides must stay in step with fillDataWRITE and fillDataREAD.
     */
    private void modifyTeplotaFormat(DataMem dm){   //prepni kontrolu promene teplota
        int pocitadlo = 0;
	for(int i=0;i < 7;i++){       //7 dnu tydne, formatuje se kazda 4. polozka (hodnota)
            pocitadlo++;pocitadlo++;pocitadlo++;
            dm.format[pocitadlo++]= dataMemFormat1;
        }

        for (int profil=0;profil < POCETPROFILU;profil++)
        {
            for(int i=0;i < RADKUVPROFILU;i++){ pocitadlo++;pocitadlo++;pocitadlo++; dm.format[pocitadlo++]= dataMemFormat1; }
        }
        for(int i=0;i < 3;i++){       //pro 3 DOVOLENÉ
            pocitadlo++;pocitadlo++;pocitadlo++;pocitadlo++;pocitadlo++;
            dm.format[pocitadlo++]= dataMemFormat1;
        }
    }

    /**
     * Builds the panels selected by the mode flags and registers channels 1 and 2; must run once
     * before any data transfer, since fillDataREAD and fillDataWRITE use the panels made here.
     */
    void initUpdate(){
    	// Read and write base addresses both move by 10 first; channel 1 and channel 2 addresses
    	// below are derived from the moved read base.
    	poleDataMem.get(0).pointer.memaddr += 10;
    	poleDataMemW.get(0).pointer.memaddr += 10;

        if (isModeA()){
            panelStav = new PanelStav(isModeB(), isEnableAutomatManual());
        }
        
        if (isModeB()){
            tabbedPane = new JTabbedPane();
            plochaKalendar = new Panel();
            plochaKalendar.setLayout(new BorderLayout());
            
            
            panelTyden = new PanelTyden();
            tabbedPane.addTab("Týden", panelTyden);

            panelProfil = new PanelProfily();
            tabbedPane.addTab("Profily", panelProfil);

            panelDovolena = new PanelDovolena();
            // The date-range panel is always created so save and load can address its three
            // entries; only its tab depends on flag 5.
            if (isEnableDovolena()) tabbedPane.addTab("Dovolená", panelDovolena);

            tlacitkoUloz = new JButton("Ulož");
            tlacitkoPrecti = new JButton("Zpět");
            tlacitkoUloz.addActionListener(this);
            tlacitkoPrecti.addActionListener(this);
            
            plochaKalendar.add(tabbedPane, BorderLayout.CENTER);
            // Disabled placeholder shown in place of the tabs while a transfer is pending.
            buttonPracuji = new JButton("Pracuji...");
            buttonPracuji.setEnabled(false);
            
            final Panel tlacitka = new Panel();
            tlacitka.setLayout(new FlowLayout(FlowLayout.RIGHT,1,1));
            tlacitka.add(tlacitkoUloz);
            tlacitka.add(tlacitkoPrecti);
            plochaKalendar.add(tlacitka, BorderLayout.SOUTH);
            // The editor starts in the busy state; the tabs come back only when fillDataREAD
            // handles channel 0.
            setEnabled0(false);

            // Read and write copies of channel 0 get identical formats so both directions show
            // values the same way.
            modifyTeplotaFormat(poleDataMem.get(0));
            modifyTeplotaFormat(poleDataMemW.get(0));

            // With flag 3 on, the value editor in each day row shows as a button that opens a
            // dialog; with it off the enabled editors sit inline in the row.
            panelTyden.pondeli.zhodnota.setShowModeAndEdit(isEnableDialogEdit(),true);
            panelTyden.utery.zhodnota.setShowModeAndEdit(isEnableDialogEdit(),true);
            panelTyden.streda.zhodnota.setShowModeAndEdit(isEnableDialogEdit(),true);
            panelTyden.ctvrtek.zhodnota.setShowModeAndEdit(isEnableDialogEdit(),true);
            panelTyden.patek.zhodnota.setShowModeAndEdit(isEnableDialogEdit(),true);
            panelTyden.sobota.zhodnota.setShowModeAndEdit(isEnableDialogEdit(),true);
            panelTyden.nedele.zhodnota.setShowModeAndEdit(isEnableDialogEdit(),true);

            panelDovolena.DOVOLENA1.linetyden.zhodnota.setShowModeAndEdit(isEnableDialogEdit(), true);
            panelDovolena.DOVOLENA2.linetyden.zhodnota.setShowModeAndEdit(isEnableDialogEdit(), true);
            panelDovolena.DOVOLENA3.linetyden.zhodnota.setShowModeAndEdit(isEnableDialogEdit(), true);


            // Profile rows receive the same button-or-inline choice through celyProfil.init.
            for(int i=0;i < POCETPROFILU;i++) panelProfil.celyprofil[i].init();
        }
        
        JLabel nadpis = new JLabel(getNadpis());
        nadpis.setHorizontalAlignment(JLabel.LEFT);
        nadpis_hlavni.add(nadpis);

        JPanel radek1 = new JPanel();
        label_den = new JLabel("denXXX");
        label_datum = new JLabel("datumXXX");
        label_time = new JLabel("casXXX");
        radek1.setLayout(new FlowLayout(FlowLayout.RIGHT));                                     
        radek1.add(label_time);
        radek1.add(label_den);
        radek1.add(label_datum);
        radek1.setBackground(Color.white);
        
        // Clock, day and date labels join the header only in mode A.
        if (isModeA()) nadpis_hlavni.add(radek1);
        
        plochaPrvek.add(nadpis_hlavni, BorderLayout.NORTH);

        // In mode A the status panel fills the centre, so with both modes on the schedule editor
        // is reachable only through ShowPanelKalendar.
        if (isModeA()){ 
            plochaPrvek.add(panelStav, BorderLayout.CENTER);
            panelStav.init();
        }
        else {
            plochaPrvek.add(plochaKalendar, BorderLayout.CENTER);
        }


        // Channel 1 starts 348 addresses past the moved base and holds 7 values, each stored in a
        // 16-bit position.
        final int baseAddrKalendar = 348;
        final int nRaduKalendare = 7;
        final byte pocetBituNaPoziciProm = 16;
///// DATA KALENDÁRE
        final int baseAddr = poleDataMem.get(0).pointer.memaddr;
        final byte basePLC = poleDataMem.get(0).pointer.plc;

        final DataMem vystup = DataMem.IndirectPole(this,
                    basePLC,
                    baseAddr+baseAddrKalendar,
                    nRaduKalendare,
                    pocetBituNaPoziciProm);

        // Only the last of the seven status fields (the value) gets the value format; date, time,
        // day, profile, mask and list stay unformatted.
        vystup.format[nRaduKalendare-1] = dataMemFormat1;   //poslednimu udelej format
        vystup.styleREAD = 2;
        // Inserted at index 1 so read channels 0, 1, 2 match the kanal cases in fillDataREAD; the
        // write copies are appended and take indices 1 and 2 when that list held only channel 0.
        poleDataMem.add(1,vystup);
        poleDataMemW.add(new DataMem(vystup));
///// MANUAL MODE
        final DataMem mode = DataMem.IndirectPole(this,
                        basePLC,
                        vystup.pointer.memaddr + vystup.getCelkovaDelkaVBajtech(),             //hned za daty kalendare
                        4,
                        pocetBituNaPoziciProm);
        // Channel 2 starts right after channel 1's bytes and holds mode, switch mask, list value
        // and value; only the last field is formatted.
        mode.format[3] = dataMemFormat1;

        mode.styleREAD = 1;

        poleDataMem.add(2,mode);
        poleDataMemW.add(new DataMem(mode));

        poleDataMem.get(0).styleREAD = 1;

        // Mode A gives channel 0 read style 0 and both status channels style 2; with only mode B,
        // channel 0 gets 1 and the status channels 0.
        if (isModeA()){
            poleDataMem.get(0).styleREAD = 0;
            poleDataMem.get(1).styleREAD = 2;
            poleDataMem.get(2).styleREAD = 2;
        }
        else {
            assert isModeB();
            
            poleDataMem.get(0).styleREAD = 1;
            poleDataMem.get(1).styleREAD = 0;
            poleDataMem.get(2).styleREAD = 0;
        }
    }

    /**
     * Runs after a full channel-0 read so each profile's visible row count is derived from the
     * loaded rows.
     */
    private void initAfterData(){           //po nacteni dat urci pocet zobrazenych radku profilu
        for(int i=0;i < POCETPROFILU;i++){
            panelProfil.celyprofil[i].initAfterData();
        }
    }

    /**
     * Empty; enabling the editor goes through setEnabled0 instead.
     */
    void setColorBackground(Color colorBackground){
    }
	
    void setColorForeground(Color colorForeground){
    }

    void setEnabled(boolean b){
    }
    boolean isDisable = false;
    /**
     * Swaps the tab pane for the busy button (false) or back (true) and toggles both action
     * buttons. isDisable makes repeated calls with the same value do nothing, which keeps remove
     * and add paired; layout is revalidated only when a swap happened.
     */
    void setEnabled0(boolean b){
        boolean bRepaint = false;
        if (b){
            if (isDisable){
                plochaKalendar.remove(buttonPracuji);
                plochaKalendar.add(tabbedPane, BorderLayout.CENTER);
                tlacitkoUloz.setEnabled(true);
                tlacitkoPrecti.setEnabled(true);
                bRepaint = true;
            }
            isDisable = false;
        }
        else{
            if (!isDisable){
                plochaKalendar.remove(tabbedPane);
                plochaKalendar.add(buttonPracuji, BorderLayout.CENTER);
                tlacitkoUloz.setEnabled(false);
                tlacitkoPrecti.setEnabled(false);
                bRepaint = true;
            }
            isDisable = true;
        }
        if (bRepaint){
            plochaKalendar.validate();
            plochaKalendar.repaint();
        }
    }

    void setVisible(boolean b){
    }

    void updateFont(){
    }

    /**
     * Both buttons put the editor into the busy state before the asynchronous transfer; it is
     * re-enabled in fillDataREAD channel 0. tlacitkoPrecti rereads channel 0, so once that read
     * arrives unsaved edits in the widgets are replaced.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == tlacitkoUloz){
            System.out.println("MyKalendar: stisknuto tlacitko ULOZ");
            setEnabled0(false);
            DataMemWRITEasynchron(0);
        }
        if (e.getSource() == tlacitkoPrecti){
            System.out.println("MyKalendar: stisknuto tlacitko PRECTI");
            setEnabled0(false);
            DataMemREADasynchron(0);
        }
    }

    /**
     * Reads four consecutive values from index in the order profile, switch mask, list value,
     * value and returns index + 4, so calls chain across the seven days. A profile outside 1..4
     * selects the manual radio box; UpdateTeplotaRucni then shows or hides the value editor to
     * match.
     */
    protected int loadTYDEN(int index, lineTyden den, DataMem dm){
        double profil   = dm.getDataREAL(index++);
        double prepinac = dm.getDataREAL(index++);
        double seznam   = dm.getDataREAL(index++);
        double hodnota  = dm.getDataREAL(index++);
        den.prepinacprofilu.setProfil((int)profil);
        den.setRucniPrepinac(prepinac);
        den.setRucniSeznam(seznam);
        den.setRucniHodnota(hodnota);
        den.UpdateTeplotaRucni();
        return index;
    }

    /**
     * Reads six values: start and end as day*100+month, then the same four fields as a day record;
     * returns index + 6.
     */
    protected int loadDOVOLENA(int index, lineDovolena dovolena, DataMem dm){
        double zacatek  = dm.getDataREAL(index++);
        double konec    = dm.getDataREAL(index++);
        double profil   = dm.getDataREAL(index++);
        double prepinac = dm.getDataREAL(index++);
        double seznam   = dm.getDataREAL(index++);
        double hodnota  = dm.getDataREAL(index++);
        dovolena.setZacatek((int)zacatek);
        dovolena.setKonec((int)konec);
        dovolena.linetyden.prepinacprofilu.setProfil((int)profil);
        dovolena.setRucniPrepinac(prepinac);
        dovolena.setRucniSeznam(seznam);
        dovolena.setRucniHodnota(hodnota);
        dovolena.linetyden.UpdateTeplotaRucni();
        return index;
    }

    /**
     * Writes the same four fields in the order loadTYDEN reads them and returns index + 4; the
     * profile is 0 when the manual box is selected.
     */
    protected int saveTYDEN(int index, lineTyden den, DataMem dm){
        double profil   = den.prepinacprofilu.getProfil();
        double prepinac = den.getRucniPrepinac();
        double seznam   = den.getRucniSeznam();
        double hodnota  = den.getRucniHodnota();
        dm.setDataREAL(index++, profil);
        dm.setDataREAL(index++, prepinac);
        dm.setDataREAL(index++, seznam);
        dm.setDataREAL(index++, hodnota);
        return index;
    }

    /**
     * Mirror of loadDOVOLENA, six values per entry.
     */
    protected int saveDOVOLENA(int index, lineDovolena dovolena, DataMem dm){
        double zacatek  = dovolena.getZacatek();
        double konec    = dovolena.getKonec();
        double profil   = dovolena.linetyden.prepinacprofilu.getProfil();
        double prepinac = dovolena.getRucniPrepinac();
        double seznam   = dovolena.getRucniSeznam();
        double hodnota  = dovolena.getRucniHodnota();
        dm.setDataREAL(index++, zacatek);
        dm.setDataREAL(index++, konec);
        dm.setDataREAL(index++, profil);
        dm.setDataREAL(index++, prepinac);
        dm.setDataREAL(index++, seznam);
        dm.setDataREAL(index++, hodnota);
        return index;
    }

    /**
     * Channel 0 writes 174 values: 7 days * 4, then 4 profiles * 8 rows * 4, then 3 entries * 6.
     * Channel 2 writes four values. Any other channel leaves dm unchanged.
     */
    protected void fillDataWRITE(int kanal, DataMem dm){
        int index = 0;
        if (kanal == 0){
            dm.direction = DataMem.DIRECTION.WriteData;
            dm.channelInProcess = true;
            index = saveTYDEN(index, panelTyden.pondeli, dm);
            index = saveTYDEN(index, panelTyden.utery, dm);
            index = saveTYDEN(index, panelTyden.streda, dm);
            index = saveTYDEN(index, panelTyden.ctvrtek, dm);
            index = saveTYDEN(index, panelTyden.patek, dm);
            index = saveTYDEN(index, panelTyden.sobota, dm);
            index = saveTYDEN(index, panelTyden.nedele, dm);
            for (int j = 0; j < POCETPROFILU; j++){
                // Reset per profile, so a profile with no visible rows writes zeros for all eight
                // rows.
                double time = 0;
                double prepinac = 0;
                double seznam = 0;
                double teplota = 0;
                for (int i = 0; i < RADKUVPROFILU; i++){
                    //nezobrazene radky opakuji hodnoty posledniho zobrazeneho radku
                    if (i < panelProfil.celyprofil[j].zobrazenychprofilu){
                        time     = panelProfil.celyprofil[j].lineprofil[i].getCas();
                        prepinac = panelProfil.celyprofil[j].lineprofil[i].getPrepinac();
                        seznam   = panelProfil.celyprofil[j].lineprofil[i].getSeznam();
                        teplota  = panelProfil.celyprofil[j].lineprofil[i].getTeplota();
                    }
                    if (j == 0 && i == 1){ j = 0; }
                    dm.setDataREAL(index++, time);
                    dm.setDataREAL(index++, prepinac);
                    dm.setDataREAL(index++, seznam);
                    dm.setDataREAL(index++, teplota);
                }
            }
            index = saveDOVOLENA(index, panelDovolena.DOVOLENA1, dm);
            index = saveDOVOLENA(index, panelDovolena.DOVOLENA2, dm);
            index = saveDOVOLENA(index, panelDovolena.DOVOLENA3, dm);
        }
        if (kanal == 2){
            // 0 means automat and 1 manual, as set by the PanelStav buttons.
            int manual_mode = panelStav.getManualMode();
            dm.setDataREAL(index++, manual_mode);
            dm.setDataREAL(index++, panelStav.manual_panel_hodnota.edit_prepinac.getPrepinac());
            dm.setDataREAL(index++, panelStav.manual_panel_hodnota.edit_seznam.getSeznamValue());
            dm.setDataREAL(index++, panelStav.manual_panel_hodnota.edit_hodnota.getTeplota());
        }
        assert kanal != 3;
    }

    /**
     * Applies a completed read: channel 0 fills the schedule editor, channel 1 the status display,
     * channel 2 the manual panel. Field order must match fillDataWRITE and the layouts set up in
     * initUpdate.
     */
    protected void fillDataREAD(int kanal, DataMem datamem){
        if (kanal == 0){
            // Ends the busy state started by either editor button or by initUpdate.
            setEnabled0(true);
            int index = 0;
            index = loadTYDEN(index, panelTyden.pondeli, datamem);
            index = loadTYDEN(index, panelTyden.utery, datamem);
            index = loadTYDEN(index, panelTyden.streda, datamem);
            index = loadTYDEN(index, panelTyden.ctvrtek, datamem);
            index = loadTYDEN(index, panelTyden.patek, datamem);
            index = loadTYDEN(index, panelTyden.sobota, datamem);
            index = loadTYDEN(index, panelTyden.nedele, datamem);
            for (int j = 0; j < POCETPROFILU; j++){
                for (int i = 0; i < RADKUVPROFILU; i++){
                    double time     = datamem.getDataREAL(index++);
                    double prepinac = datamem.getDataREAL(index++);
                    double seznam   = datamem.getDataREAL(index++);
                    double teplota  = datamem.getDataREAL(index++);
                    if (j == 0 && i == 1){ j = 0; }
                    panelProfil.celyprofil[j].lineprofil[i].setCas(time);
                    panelProfil.celyprofil[j].lineprofil[i].setPrepinac(prepinac);
                    panelProfil.celyprofil[j].lineprofil[i].setSeznam(seznam);
                    panelProfil.celyprofil[j].lineprofil[i].setTeplota(teplota);
                }
            }
            index = loadDOVOLENA(index, panelDovolena.DOVOLENA1, datamem);
            index = loadDOVOLENA(index, panelDovolena.DOVOLENA2, datamem);
            index = loadDOVOLENA(index, panelDovolena.DOVOLENA3, datamem);
            // Visible profile counts are derived only after all 32 profile rows are filled.
            initAfterData();
        }
        // Channel 1 order: date (day*100+month), time (hour*256+minute), day number, profile
        // number, switch mask, list value, value.
        if (kanal == 1){
            int datum        = (int)datamem.getDataREAL(0);
            int time         = (int)datamem.getDataREAL(1);
            int den          = (int)datamem.getDataREAL(2);
            int cisloprofilu = (int)datamem.getDataREAL(3);
            int prepinac     = (int)datamem.getDataREAL(4);
            int seznam       = (int)datamem.getDataREAL(5);
            double hodnota   = datamem.getDataREAL(6);
            panelStav.setTime(time);
            panelStav.setDatum(datum);
            panelStav.setDen(den);
            panelStav.setAutomatHodnota(hodnota, seznam, prepinac);
        }
        // Mode is applied at once, while setManualHodnota ignores the values whenever the manual
        // edit dialog is open.
        if (kanal == 2){
            int manual_mode = (int)datamem.getDataREAL(0);
            panelStav.setManualMode(manual_mode);
            short prepinac = (short)datamem.getDataREAL(1);
            int seznam = (int)datamem.getDataREAL(2);
            double teplota = datamem.getDataREAL(3);
            panelStav.setManualHodnota(teplota, seznam, prepinac);
        }
        assert kanal != 3;
    }

// výběr profilu    
public class PanelProfily extends JPanel implements ItemListener,ActionListener{
    /**
     * Shows one of four profile editors picked by the Choice; only the selected celyProfil is in
     * the layout, and the plus and minus buttons act on that one.
     */
    Choice vyberprofilu;

    celyProfil[] celyprofil;
    JButton plusprofil;
    JButton minusprofil;
    GridBagLayout  gbl;
    GridBagConstraints gbc;
    
    /**
     * Index of the profile currently in the layout; itemStateChanged keeps it in step with the
     * Choice.
     */
    int indexprofilu = 0;
    
//Jeden profil := 8 radku jednoho profilu
public class celyProfil extends JPanel{
    popisProfil popisprofil = new popisProfil();
    /**
     * All eight rows exist; only the first zobrazenychprofilu are visible, and only those carry
     * their own values on save.
     */
    lineProfil[] lineprofil = new lineProfil[RADKUVPROFILU];
    /**
     * Stays 0 until initAfterData runs; initAfterData and showMinus keep it between 1 and 8.
     */
    int zobrazenychprofilu;

/**
 * Column header with an empty cell and two captions.
 */
public class popisProfil extends JPanel{
    public popisProfil(){
        setLayout(new FlowLayout());
        add(newLabel(""));
	add(newLabel("OD:"));
	add(newLabel("HODNOTA:"));
    }
}

    /**
     * Stacks the eight rows in one column.
     */
    public celyProfil(){
        for(int i=0; i < RADKUVPROFILU;i++) lineprofil[i] = new lineProfil(i);


        setLayout(new GridLayout(RADKUVPROFILU,1));
        
	for(int i=0; i < RADKUVPROFILU;i++) add(lineprofil[i]);       //Vlastni obsah
    }
    /**
     * Shows one more row and copies the time and value of the row above into it. Example: 3
     * visible becomes 4 and row 3 gets row 2's values; at 8 nothing changes. If saved without
     * edits the new row repeats its predecessor, so initAfterData hides it after the next read.
     */
    public void showPlus(){  //Zvětši zobrazený počet profilů
        zobrazenychprofilu++;
        if (zobrazenychprofilu > RADKUVPROFILU) {zobrazenychprofilu = RADKUVPROFILU;return;}
        lineprofil[zobrazenychprofilu-1].setCas(lineprofil[zobrazenychprofilu-2].getCas());
        lineprofil[zobrazenychprofilu-1].hodnota.setHodnota(lineprofil[zobrazenychprofilu-2].hodnota);
        showPlatneProfily();
    }
    /**
     * Hides the last visible row but keeps its values; never goes below one row.
     */
    public void showMinus(){
        zobrazenychprofilu--;
        if (zobrazenychprofilu < 1)zobrazenychprofilu=1;
        showPlatneProfily();
    }
    /**
     * Puts each row's value editor in button or inline form according to flag 3.
     */
    public void init(){
            for(int i=0; i<RADKUVPROFILU;i++){
                lineprofil[i].hodnota.setShowModeAndEdit(isEnableDialogEdit(), true);
            }
        }
    /**
     * The visible count is the index where the final run of rows equal to their predecessor
     * begins; any differing row resets the search. Example: rows 0..3 differ and rows 4..7 equal
     * row 3 gives 4. With no trailing repeats all 8 rows show.
     */
    public void initAfterData(){   //spocitej kolik profilu uz zadal uzivatel
        int num = 0;
        for (int i=1; i < RADKUVPROFILU;i++){
            if (lineprofil[i].isEqual(lineprofil[i-1])){
                if (num==0) num = i;
            }
            else{ num = 0;}
        }
        if ( num==0)num=RADKUVPROFILU;
        zobrazenychprofilu = num;
                
        showPlatneProfily();
    }
    private boolean IsIndexVetsiCasNezVsichniPredchozi(int index){
        if (index < 1) return true;
        
        double cas = lineprofil[index].getCas();
        for(int i = index-1; i>=0; i--){
            if (lineprofil[i].getCas() >= cas) return false;
        }
        return true;
    }
    /**
     * Visibility follows the count: rows below zobrazenychprofilu are shown, the rest hidden.
     */
    private void showPlatneProfily(){
        for(int i = 0; i < RADKUVPROFILU; i++){
            if (i < zobrazenychprofilu){ lineprofil[i].setVisible(true);}
            else{ lineprofil[i].setVisible(false); }
        }
    }
 }

/**
 * One profile row: 1-based number, time spinner and value editor.
 */
public class lineProfil extends JPanel {  ///Radek kalendare 
    JLabel label;
    miniCasOvladac cas;
    editLabel hodnota;

    public lineProfil(int index){
        setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
        label = new JLabel(String.valueOf(index+1));
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setForeground(colorPopis);
        label.setFont(fontPopis);
        cas = new miniCasOvladac();
        hodnota = new editLabel();

        add(label);
        add(cas);
        add(hodnota);
    }
    /**
     * Rows match when hour, minute, value, list index and switch mask are all equal; initAfterData
     * uses this to find trailing repeats.
     */
    public boolean isEqual(lineProfil lineProfil1){
        if ( cas.isEqual(lineProfil1.cas)
                && hodnota.isEqual(lineProfil1.hodnota))
            return true;
        else return false;
    }
    public double getCas(){
        return cas.getCas();
    }
    public void setCas(double time){
        cas.setCas(time);
    }
    public double getTeplota(){
        return hodnota.edit_hodnota.getTeplota();
    }
    /**
     * Each setter refreshes the editor's summary text so the button or label matches the new
     * value.
     */
    public void setTeplota(double tep){
        hodnota.edit_hodnota.setTeplota(tep);
        hodnota.UpdateEditLabel();
    }
    public double getPrepinac(){
        return hodnota.edit_prepinac.getPrepinac();
    }
    public double getSeznam(){
        return hodnota.edit_seznam.getSeznamValue();
    }
    public void setPrepinac(double prepinac){
        hodnota.edit_prepinac.setPrepinac((short)prepinac);
        hodnota.UpdateEditLabel();
    }
    public void setSeznam(double seznam){
        hodnota.edit_seznam.setSeznamValue((int)seznam);
        hodnota.UpdateEditLabel();
    }
}

    /**
     * Places a component in a grid cell. GridBagLayout.setConstraints stores a copy, which is why
     * the single gbc can be reused for every call.
     */
    private void add(Component cmp,
			 int x, int y,
			 int zabirax, int zabiray,
			 double roztaznostx, double roztaznosty,
			 int fill,int anchor){
        gbc.gridx = x;		gbc.gridy = y;
        gbc.gridwidth = zabirax;	gbc.gridheight = zabiray;
        gbc.weightx = roztaznostx;	gbc.weighty = roztaznosty;
        gbc.fill = fill;
	gbc.anchor = anchor;
        gbl.setConstraints(cmp, gbc);

        add(cmp);
    }
    /**
     * Choice on the left, the selected profile spanning four rows in column 2 with all spare
     * space, and the plus and minus buttons below it.
     */
    public PanelProfily(){
        vyberprofilu = new Choice();
        vyberprofilu.add("PROFIL1");
        vyberprofilu.add("PROFIL2");
        vyberprofilu.add("PROFIL3");
        vyberprofilu.add("PROFIL4");
        vyberprofilu.addItemListener(this);

        celyprofil = new celyProfil[POCETPROFILU];
        for (int i = 0; i < POCETPROFILU;i++) { celyprofil[i] = new celyProfil();}
       
        plusprofil = new JButton("+");

        minusprofil = new JButton("-");
        
        JPanel buttonpanel = new JPanel();
        buttonpanel.setBackground(Color.LIGHT_GRAY);
        buttonpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        buttonpanel.add(plusprofil);
        buttonpanel.add(minusprofil);
        plusprofil.addActionListener(this);
        minusprofil.addActionListener(this);
        
        gbl = new GridBagLayout();
        gbc = new GridBagConstraints();
	this.setLayout(gbl);

        JLabel mezera = new JLabel("     ");
        add(mezera, 0,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.CENTER);
        add(vyberprofilu, 1,1,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.CENTER);//selectprofile panel
        add(celyprofil[indexprofilu], 2,0,1,4,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.CENTER);//profile panel
        add(buttonpanel, 2,4,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST);               
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == plusprofil) celyprofil[indexprofilu].showPlus();
        if (e.getSource() == minusprofil) celyprofil[indexprofilu].showMinus();
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        int index = vyberprofilu.getSelectedIndex();
        if (indexprofilu != index){
            remove(celyprofil[indexprofilu]);
            add(celyprofil[index], 2,0,1,4,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.CENTER);//profile panel
            indexprofilu = index;
        	validate();
		repaint();
        }
    }
}//PANEL Profilu

/**
 * Three fixed entries whose order is the order of the last 18 values of channel 0.
 */
public class PanelDovolena extends JPanel {
    lineDovolena DOVOLENA1;
    lineDovolena DOVOLENA2;
    lineDovolena DOVOLENA3;
                
    public PanelDovolena(){
            super();
            setLayout(new GridLayout(3, 1, 1, 1));
            DOVOLENA1 = new lineDovolena();
            DOVOLENA2 = new lineDovolena();
            DOVOLENA3 = new lineDovolena();
            add(DOVOLENA1);
            add(DOVOLENA2);
            add(DOVOLENA3);
    }
}

    //ovladac vyberu teplotni rady a rucni hodnotu
public class editLabel extends JPanel implements ActionListener{
    /**
     * Combined editor for a value, a list choice and a switch mask. setShowModeAndEdit shows it
     * either as inline controls or as a summary button or label, with the controls moved into a
     * dialog on demand.
     */
    JLabel textLabel;
    mujButton buttonLabel;
    miniTeplotaOvladac edit_hodnota;
    miniSeznamOvladac edit_seznam;
    miniPrepinacOvladac edit_prepinac;

    class mujButton extends JButton{
        mujButton(String popis){ super(popis); }
    }

    /**
     * Decides whether setEnable toggles the summary button or the inline controls.
     */
    private boolean isShowLabelText = false;
    /**
     * In this class only PanelStav.init sets it, to 2 for the manual panel.
     */
    private int writeChannel = -1;     //-1 nezapisuj, cislo = cislo kanalu
    
    /**
     * Adds no children; setShowModeAndEdit decides what the panel contains.
     */
    public editLabel(){
        buttonLabel = new mujButton("XXX");
        buttonLabel.setHorizontalAlignment(JLabel.CENTER);
        buttonLabel.addActionListener(this);

        textLabel = new JLabel("XXXX");
        edit_prepinac = new miniPrepinacOvladac();
        edit_seznam = new miniSeznamOvladac();
        edit_hodnota = new miniTeplotaOvladac();

        this.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
    }
    
    /**
     * Compares the list by selected index rather than by stored value, plus value and switch mask.
     */
    public boolean isEqual(editLabel hodnota){
        if (edit_hodnota.getTeplota()    != hodnota.edit_hodnota.getTeplota()) return false;
        if (edit_seznam.getSelectedIndex() != hodnota.edit_seznam.getSelectedIndex()) return false;
        if (edit_prepinac.getPrepinac()  != hodnota.edit_prepinac.getPrepinac()) return false;
       
        return true;
    }

    /**
     * Copies all three values from another editor but does not refresh the summary text.
     */
    public void setHodnota(editLabel hodnota){
        edit_hodnota.setTeplota(hodnota.edit_hodnota.getTeplota());
        edit_seznam.setSeznamValue(hodnota.edit_seznam.getSeznamValue());
        edit_prepinac.setPrepinac(hodnota.edit_prepinac.getPrepinac());
    }

    public void setWriteChannel(int ch){
        assert(writeChannel == -1);
        writeChannel = ch;
    }
    /**
     * With showlabel on, an editable editor gets the button and a read-only one the plain label;
     * with it off, only the editors enabled by flags 0 to 2 are added inline. Items and checkboxes
     * are created here, so the list and switches are empty before this call.
     */
    public void setShowModeAndEdit (boolean showlabel, boolean editable){
        isShowLabelText = showlabel;
        if (showlabel){
            if (editable) add(buttonLabel);
            else          add(textLabel);
        }
        else{
            if (isEnableHodnota()) add(edit_hodnota);
            if (isEnableSeznam()) add(edit_seznam);
            if (isEnablePrepinac()) add(edit_prepinac);
        }
        edit_seznam.init();         //postvorit list Itemu
        edit_prepinac.init();       //nastavit labely prepinací
    }
    /**
     * Toggles visibility, not enabled state; lineTyden uses it to hide the value editor while a
     * profile is selected.
     */
    public void setEnable(boolean b){
        if (isShowLabelText){
            buttonLabel.setVisible(b);
        }
        else{
            edit_prepinac.setVisible(b);
            edit_seznam.setVisible(b);
            edit_hodnota.setVisible(b);
        }
    }
    /**
     * Joins the texts of the enabled editors in value, list, switch order with ", ", so with only
     * value and switch enabled the result is the value text, a comma and the switch text. Button
     * and label both get the same string.
     */
    void UpdateEditLabel(){   //Nastavi obsah Buttonu = Zobrazovaciho labelu

        String str = "";
        String odd = "";

        if (isEnableHodnota()){
            str = str + odd + edit_hodnota.getOvladacText();
            odd = ", ";
        }
        if (isEnableSeznam()){
            str = str + odd + edit_seznam.getOvladacText();
            odd = ", ";
        }
        if (isEnablePrepinac()){
            str = str + odd + edit_prepinac.getOvladacText();
        }
        buttonLabel.setText(str);
        textLabel.setText(str);
    }

    /**
     * Modal dialog that takes the editor's own value, list and switch components; adding them here
     * moves them out of any previous parent, so edits change the editor's values directly.
     */
    class DialogEdit extends JDialog implements ActionListener, WindowListener{
        JButton buttonOK;
        boolean idok = false;
        
        public DialogEdit(Frame vlastnik, int x,int y){
            super(     vlastnik                             ,"Nastavení výstupní hodnoty",true);
            
            // One row per enabled editor plus the OK button; all three enabled gives 4 rows and a
            // height of 20 + 40*4 = 180.
            int pocet = 1;
            if (isEnablePrepinac()) pocet++;
            if (isEnableSeznam()) pocet++;
            if (isEnableHodnota()) pocet++;
            
            setLayout(new GridLayout(pocet,1));

            Dimension size = new Dimension(edit_prepinac.width, 20 + 40* pocet);
            setSize(size);
            // Centred on the point passed in.
            setLocation(x - size.width / 2, y - size.height / 2);

            if (isEnableHodnota()) add(edit_hodnota);
            if (isEnableSeznam()) add(edit_seznam);
            if (isEnablePrepinac()) add(edit_prepinac);

            buttonOK = new JButton("Uložit");
            add(buttonOK);

            addWindowListener(this);
            buttonOK.addActionListener(this);

        }    
        @Override
        public void actionPerformed(ActionEvent event) {
            // Only the OK button sets idok; closing with the window control disposes without it.
            idok = true;
            dispose();
        }
        @Override
        public void windowActivated(WindowEvent event) {}
        @Override
        public void windowClosed(WindowEvent event) {
            // Runs on either way of closing, so the summary shows the edited values even without
            // OK; only the channel write depends on idok.
            UpdateEditLabel();
        }
        @Override
        public void windowClosing(WindowEvent event) {
            dispose();
        }
        @Override
        public void windowDeactivated(WindowEvent event) {}
        @Override
        public void windowDeiconified(WindowEvent event) {}
        @Override
        public void windowIconified(WindowEvent event) {}
        @Override
        public void windowOpened(WindowEvent event) {}
    }

    /**
     * Opens the dialog centred on the lower-right corner of the summary button.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        Frame frame = findParentFrame();
        
        final int x = buttonLabel.getLocationOnScreen().x + buttonLabel.getWidth();
        final int y = buttonLabel.getLocationOnScreen().y + buttonLabel.getHeight();

        DialogEdit dlg = new DialogEdit(frame, x,y);
        
        // Set before show and cleared after it returns, covering the whole time the modal dialog
        // is open.
        bIsManualModeInEdit = true;
        dlg.show();
        // Writes only after OK and only when a channel was assigned by setWriteChannel.
        if (dlg.idok && writeChannel>-1) DataMemWRITEasynchron(writeChannel);
        bIsManualModeInEdit = false;
    }
}//editlabel


/**
 * Status view: an automat panel with the current value and a manual panel with an editable value,
 * only one visible at a time, plus optional mode buttons and a button that opens the schedule
 * editor.
 */
public class PanelStav extends JPanel implements ActionListener {
    JPanel panel_automat;
    JLabel panel_automat_nadpis;
    editLabel panel_automat_hodnota;
    
    JPanel manual_panel;
    JLabel manual_panel_nadpis;
    editLabel manual_panel_hodnota;
    JButton button_automat;
    JButton button_manual;
    
    JButton button_vlastnosti;
    /**
     * 0 means automat; any other value counts as manual.
     */
    private int manual;


    public PanelStav(boolean bModeB, boolean bAutomatManual){
        super();
        setLayout(new BorderLayout());

        panel_automat = new JPanel();
        // Third row only when the settings button is added in mode B.
        panel_automat.setLayout(new GridLayout(2 + (bModeB?1:0),1));

        if (bAutomatManual) {
            panel_automat_nadpis = new JLabel("AUTOMAT");
        }
        else {
            panel_automat_nadpis = new JLabel("");
        }
        panel_automat_nadpis.setHorizontalAlignment(JLabel.CENTER);
        panel_automat.add(panel_automat_nadpis);

        panel_automat_hodnota = new editLabel();
        panel_automat.add(panel_automat_hodnota);
        
        if (bModeB){
            button_vlastnosti = new JButton("Nastavení kalendáře");
            panel_automat.add(button_vlastnosti);
            button_vlastnosti.addActionListener(this);
        }

        manual_panel = new JPanel();                 //Panel pro rucni rizeni
        manual_panel.setLayout(new GridLayout(2,1));
        manual_panel_nadpis = new JLabel("MANUAL");
        manual_panel_nadpis.setHorizontalAlignment(JLabel.CENTER);        
        manual_panel.add(manual_panel_nadpis);
        manual_panel_hodnota = new editLabel();
        manual_panel.add(manual_panel_hodnota);

        
        
        final JPanel panelAM = new JPanel();
        panelAM.add(panel_automat);
        panelAM.add(manual_panel);
        add(panelAM, BorderLayout.CENTER);

        final JPanel tlacitka = new JPanel();
        button_automat = new JButton("automat");
        button_manual = new JButton("manuál");
        tlacitka.add(button_automat);
        tlacitka.add(button_manual);
        // The buttons are shown and wired only when flag 6 is on; without them the mode changes
        // only through channel-2 reads.
        if (bAutomatManual)
        {
            add(tlacitka, BorderLayout.SOUTH);
            button_automat.addActionListener(this);
            button_manual.addActionListener(this);
        }
    }
    
    /**
     * Time is hour*256+minute, for example 1822 prints as "07:30".
     */
    public void setTime(int time)
    {
        label_time.setText(String.format("%02d:%02d", time/256, time%256));
    }
    /**
     * Date is day*100+month, for example 2412 prints as "24.12. ".
     */
    public void setDatum(int datum){
        int den = datum / 100;
        int mesic = datum % 100;
        label_datum.setText(den+"."+mesic+". ");
    }
    /**
     * 0 or any value above 7 falls back to 1, the first day name.
     */
    public void setDen(int den)
    {
        if (den>7) den=1;
        if (den==0)den=1;
        label_den.setText(jmeno_dne[den-1]);
    }
    /**
     * Updates the read-only automat display from channel 1 and refreshes its text.
     */
    public void setAutomatHodnota(double             hodnota,
                                  int                index_seznam,
                                  int                prepinac
                                        )
    {
        panel_automat_hodnota.edit_hodnota.setTeplota(hodnota);
        panel_automat_hodnota.edit_seznam.setSeznamValue(index_seznam);
        panel_automat_hodnota.edit_prepinac.setPrepinac((short)prepinac);
        
        panel_automat_hodnota.UpdateEditLabel();
    }

    /**
     * The automat value becomes a read-only label and the manual value an editable button that
     * writes channel 2 after its dialog; the panel starts in automat. Heading font scales with the
     * placement height, e.g. 300 px gives m = 2 and a 30-point font.
     */
    public void init(){
        panel_automat_hodnota.setShowModeAndEdit(true,false);
        panel_automat_hodnota.setEnable(true);

        manual_panel_hodnota.setShowModeAndEdit(true,true);
        manual_panel_hodnota.setEnable(true);
        
        manual_panel_hodnota.setWriteChannel(2);
        
		setManualMode(0);
                
            double m = dataPlacement.getDimension().height / 150.0;
            final Font f = new Font("Dialog", Font.BOLD, (int)(15*m));
            panel_automat_nadpis.setFont(f);
            manual_panel_nadpis.setFont(f);
        
        
    }
    /**
     * Disables the button of the current mode and shows only the matching panel.
     */
    public void setManualMode(int man)
    {
        manual = man;
        
        final boolean automat = manual==0;
        
        button_automat.setEnabled(!automat);
        button_manual.setEnabled(automat);

        panel_automat.setVisible(automat);
        manual_panel.setVisible(!automat);
    }
    public int getManualMode()
    {
        return manual;
    }
    /**
     * Every action, including returning from the settings dialog, ends with an asynchronous write
     * of channel 2 with the current mode and manual values.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == button_automat) setManualMode(0);
        if (event.getSource() == button_manual)  setManualMode(1);
        if (event.getSource() == button_vlastnosti) ShowPanelKalendar();
        DataMemWRITEasynchron(2);
    }
    /**
     * Skipped while the manual edit dialog is open, so incoming data cannot overwrite a value
     * being edited.
     */
    public void setManualHodnota(
            final double    teplota,
            final int       seznam,
            final short     prepinac
    )
    {
        if (bIsManualModeInEdit) return;
        
        manual_panel_hodnota.edit_prepinac.setPrepinac(prepinac);
        manual_panel_hodnota.edit_seznam.setSeznamValue(seznam);
        manual_panel_hodnota.edit_hodnota.setTeplota(teplota);
        manual_panel_hodnota.UpdateEditLabel();
    }
}

	/**
	 * Button that paints a filled triangle pointing up or down in its middle third.
	 */
	public class miniButtonUPDOWN extends JButton {
		final boolean sipkaUP;  //true = UP,          false = DOWN
		public miniButtonUPDOWN( boolean up){
			super();
			sipkaUP = up;
		}
		
		@Override
		public void paint(Graphics g){
			super.paint(g);
			Dimension size = getSize();
			// For a 30 x 30 button: x1 = 10, x2 = 10, x3 = 5, y1 = y2 = 10, so the up arrow has
			// corners (10,20), (15,10), (20,20).
			int x1 = size.width / 3;			int x2 = size.width / 3;			int x3 = x2 / 2;
			int y1 = size.height / 3;			int y2 = size.height / 3;
			int[] polex = new int[3];
			int[] poley = new int[3];	

			if  (sipkaUP)
                        {
				polex[0]= x1;				polex[1]= x1 + x3;				polex[2]= x1 + x2;
				poley[0]= y1 + y2;			poley[1]= y1;					poley[2]= y1 + y2;
			}
			else
			{
				polex[0]= x1;				polex[1]= x1 + x3;				polex[2]= x1 + x2;
				poley[0]= y1;				poley[1]= y1 + y2;				poley[2]= y1;
                        }


			final Polygon sipka = new Polygon();
			sipka.xpoints = polex;
			sipka.ypoints = poley;
			sipka.npoints = 3;

			if (isEnabled()) g.setColor(Color.BLACK);
			else		 g.setColor(Color.GRAY);
			
			g.drawPolygon(sipka);
			g.fillPolygon(sipka);
		}
	}

    /**
     * Choice listing the names from dataStringValueArray1; index is a position in that table and
     * the stored value is the table's value at that position.
     */
    public class miniSeznamOvladac extends Choice implements ItemListener{
        private int index = 0;
        public miniSeznamOvladac()
        {
            super();
            addItemListener(this);
        }
        public void init()
        {
            for (int i = 0; i < dataStringValueArray1.getSizeValue(); i++)
            {
                add(dataStringValueArray1.getString(i));
            }
        }
        /**
         * Searches the table for value; with no match index keeps its previous value. The index is
         * reset to 0 when past the item count, and nothing is selected while the list is empty,
         * for example before init.
         */
        public void setSeznamValue(int value){
             
            for (int i = 0; i < dataStringValueArray1.getSizeValue(); i++)
            {
                if (dataStringValueArray1.getValue(i) == value)
                    { index = i; break; }
            }
            if (getItemCount() > 0)
            {
                if (index>=getItemCount()) index=0;
                select(index);
            }
        }
        public int getSeznamValue(){
            return (int)dataStringValueArray1.getValue(index);
        }
        @Override
        public void itemStateChanged(ItemEvent event) {
            index = getSelectedIndex();
        }
        public String getOvladacText(){
            return getItem(index);
        }
    }//miniSeznamOvladac

/**
 * Hour and minute spinner whose value is encoded as hour*256+minute, matching the channel-0 and
 * channel-1 time fields.
 */
private class miniCasOvladac extends JPanel{

    JLabel cas;
    JButton up;
    JButton down;

    DataFormatPrint casFormat;
    
    private int hour;
    private int minute;

/**
 * Press-and-hold repeat: after 1 s the timer applies one step every 150 ms, and after the first 16
 * repeats the step doubles (15 becomes 30 minutes). Release applies one more step, so a short
 * click moves exactly one step.
 */
class AutoIncrement implements MouseListener{
        public class mujTimerTask extends TimerTask
        {
            @Override
            public void run() {
                // Lets a pending run end the task after release.
                if (bStop){bStop=false;this.cancel();return;}
                incrementCas(plus);
                if (count++==15){plus = diff*2;} //po urcitem poctu kroku zdvojnasob krok
            }
        }
        mujTimerTask task;     //Pro TIMER
        boolean bStop = false;
        int diff   = 0;
        int plus;
            
        short count;
        public AutoIncrement(int d)
        {
            // Minutes per step; negative counts down. The spinner uses 15 and -15.
            diff = d;  // d minut na 1 klik
        }

            @Override
            public void mouseClicked(MouseEvent event) { }
            @Override
            public void mouseEntered(MouseEvent event) { }
            @Override
            public void mouseExited(MouseEvent event) {            }
            @Override
            public void mousePressed(MouseEvent event) {
                // Resets the stop flag, repeat count and step for each new press.
                bStop=false; count = 0; plus=diff;

                task = new mujTimerTask();
                Timer timer = new Timer();
                timer.scheduleAtFixedRate(task, 1000, 150);
            }
            @Override
            public void mouseReleased(MouseEvent event) {
                 bStop=true;
                incrementCas(plus);
                task.cancel();
            }

    }//AutoIncrement
    
    public miniCasOvladac(){
        cas = new miniLabelSHOW();
        up = new miniButtonUPDOWN(true);
        up.addMouseListener(new AutoIncrement(15));
        down = new miniButtonUPDOWN(false);
        down.addMouseListener(new AutoIncrement(-15));

        GridBagLayout gbl = new GridBagLayout();
        this.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        
        gbc.gridwidth = 2;                   gbl.setConstraints(cas, gbc);        add(cas);
        gbc.gridwidth = GridBagConstraints.RELATIVE;    gbl.setConstraints(down, gbc);      add(down);
        gbc.gridwidth =GridBagConstraints.REMAINDER;gbl.setConstraints(up, gbc);        add(up);
        
        casFormat = new DataFormatPrint();
        casFormat.minlen = 2; // 00

    }
    /**
     * Splits the encoded time, e.g. 1822 gives hour 7 and minute 30.
     */
    public void setCas(double time){
        hour = (int)time/256;
        minute = (int)time%256;
        printCas();
    }

    private void printCas(){
        String text = casFormat.RealNaText(hour) +":"+ casFormat.RealNaText(minute);
        cas.setText(text);
    }
    public double getCas(){
        return hour*256+minute;
    }
    

    @Override
    public void setEnabled(boolean b){
        cas.setEnabled(b);
        up.setEnabled(b);
        down.setEnabled(b);
    }


    /**
     * Counting up, the minute is rounded down to a multiple of step and overflow moves to the hour
     * modulo 24. Examples with step 15: minute 7 becomes 15; 23:50 gives 65, rounded to 60, so the
     * result is 00:00.
     */
    private void incrementCas(int step)
    {
        if (step>0)
        {
            minute = minute + step;
            final int zbytek = minute % step;
            minute = minute - zbytek;

            final int h = minute / 60;        //pretekl hodiny ? // realny cas
            final int m = minute % 60;

            minute = m;

            hour += h;
            hour %= 24;
        }
        
        else
        {
            // Counting down: minute 30 gives 15; minute 0 gives mdiff 15, so h = 1 + 0 = 1 and m =
            // 45, and the time moves to the previous hour at :45, with hour -1 wrapping to 23.
            int h = 0;
            int m = 0;
            
            int mdiff = minute + step;
            if (mdiff < 0){        //podteceni do predchozi hodiny
                mdiff *= -1;        //abs
                final int zbytek = mdiff % step;
                mdiff = mdiff - zbytek; //zaokrouhleno o radu k nule

                h = 1 + mdiff / 60;        //pretekl hodiny ? // realny cas
                m = 60 - (mdiff % 60);
                if (m == 60) { m = 0; h--; }

                h *= -1;
            } else {
                final int zbytek = mdiff % step;
                mdiff = mdiff - zbytek; //zaokrouhleno o radu k nule
                m = mdiff;
                h = 0;
            }
            
            minute = m;
            hour += h;
            if (hour < 0) hour += 24;
        }
        printCas();
    }
    
    /**
     * Compares hour and minute fields directly.
     */
    public boolean isEqual(miniCasOvladac cas2){
        if ( this.hour   == cas2.hour
           &&this.minute == cas2.minute  ) return true;
        else return false;
    }

}//miniCasOvladac


//Radek týden
public class popisRadku extends JPanel{

//panely bez rozestupu
	GridBagLayout	gbl = new GridBagLayout();
    /**
     * Base for rows laid out with one GridBagLayout; gbc is reused by add for every component
     * because setConstraints stores a copy.
     */
    GridBagConstraints gbc = new GridBagConstraints();
    
	public popisRadku(){
            this.setLayout(gbl);
	}
	
	/**
	 * Places a component in a grid cell with the given span, weights, fill and anchor.
	 */
	protected void add(Component cmp,
			   int x, int y,
			   int zabirax, int zabiray,
			   double roztaznostx, double roztaznosty,
			   int fill,int anchor){
            gbc.gridx = x;		gbc.gridy = y;
            gbc.gridwidth = zabirax;	gbc.gridheight = zabiray;
            gbc.weightx = roztaznostx;	gbc.weighty = roztaznosty;
            gbc.fill = fill;
            gbc.anchor = anchor;
            gbl.setConstraints(cmp, gbc);

        this.add(cmp);
    }
}
//popis sloupcu tydne
public class popisTyden extends popisRadku{

/**
 * Column captions for the five radio boxes of PrepinacProfilu; both panels use five grid columns,
 * a 150 px minimum width and preferred equal to minimum, so captions line up with the boxes.
 */
public class popisPrepinac extends JPanel{

        public popisPrepinac(){
            super();
            setLayout(new GridLayout(1,5));

            add(newLabel("1", 0, JLabel.LEFT));
            add(newLabel("2", 0, JLabel.LEFT));
            add(newLabel("3", 0, JLabel.LEFT));
            add(newLabel("4", 0, JLabel.LEFT));
            add(newLabel("KH", 0, JLabel.LEFT));
            setMinimumSize(new Dimension(150,this.getMinimumSize().height ));

        }
        @Override
        public Dimension getPreferredSize(){
            return this.getMinimumSize();
        }
};//popisPrepinac
    
    /**
     * Header row matching the cells of lineTyden: spacer, day caption, radio captions, value
     * caption.
     */
    public popisTyden(){
        super();
        JLabel mezera = new JLabel(" ");
        JLabel label1 = newLabel("profil:  ", 80, JLabel.RIGHT);
        JLabel label2 = newLabel("Konstatni hodnota",80,JLabel.CENTER);

        add(mezera, 	0,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.CENTER);
        add(label1, 	1,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.CENTER);
        add(new popisPrepinac(), 	2,0,1,1,0.0,0.0,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
        add(label2,	3,0,1,1,1.0,0.0,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
    }
}
//prepinac profilu - standartni + rucni hodnota
public class PrepinacProfilu extends JPanel{
    /**
     * Radio group: exactly one of the five boxes is selected, and the manual box starts selected.
     */
    CheckboxGroup    radio;
    //Labely jsou ve vyssi hierarchii
    Checkbox profil1;
    Checkbox profil2;
    Checkbox profil3;
    Checkbox profil4;
    Checkbox profilrucni; 

    public PrepinacProfilu(){
        super();
        setLayout(new GridLayout(1,5));
        radio = new CheckboxGroup();
          profil1 = new Checkbox("",radio,false);
            add(profil1);
          profil2 = new Checkbox("",radio,false);
            add(profil2);
          profil3 = new Checkbox("",radio,false);
            add(profil3);
          profil4 = new Checkbox("",radio,false);
            add(profil4);

          profilrucni = new Checkbox("",radio,true);
            add(profilrucni);
            setMinimumSize(new Dimension(150,this.getMinimumSize().height ));
    }
    @Override
    public Dimension getPreferredSize(){
        return this.getMinimumSize();
    }
    /**
     * Values 1 to 4 select a profile box; any other value selects the manual box.
     */
    public void setProfil(int profil){
        switch(profil){
            case 1 : radio.setSelectedCheckbox (profil1); break;
            case 2 : radio.setSelectedCheckbox (profil2); break;
            case 3 : radio.setSelectedCheckbox (profil3); break;
            case 4 : radio.setSelectedCheckbox (profil4); break;
            default: radio.setSelectedCheckbox (profilrucni); break;
        }
    }
    /**
     * Returns 1 to 4 for the profile boxes and 0 for the manual box.
     */
    public int getProfil(){
        final Checkbox c = radio.getSelectedCheckbox();

        if (c == profil1 )
        {
            return 1;
        }
        if (c == profil2){return 2;}
        if (c == profil3){return 3;}
        if (c == profil4){return 4;}
        return 0;   //== profilrucni;
    }
    /**
     * Lets the owning row react to every radio change.
     */
    public void addListener(lineTyden tyden){
        profil1.addItemListener(tyden);
        profil2.addItemListener(tyden);
        profil3.addItemListener(tyden);
        profil4.addItemListener(tyden);
        profilrucni.addItemListener(tyden);
    }
}

/**
 * One day row: name, profile radios and a value editor that is visible only while the manual box
 * is selected.
 */
public class lineTyden extends popisRadku implements ItemListener{
    JLabel popiska;
    PrepinacProfilu prepinacprofilu;   //Hodnoty profilu z 1=1 2 3 4 nebo rucni prepinac
    editLabel zhodnota;
  
    
    public lineTyden(String den_jmeno){
        super();
          popiska = new miniLabelPrecize(den_jmeno, 80);
            popiska.setHorizontalAlignment(JLabel.LEFT);
          prepinacprofilu = new PrepinacProfilu();
            prepinacprofilu.addListener(this);
          zhodnota = new editLabel();


            JLabel mezera = new JLabel(" ");
            add(mezera, 0,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.CENTER);
            add(popiska, 1,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.CENTER);
            add(prepinacprofilu, 2,0,1,1,0.0,0.0,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
            add(zhodnota, 3,0,1,1,1.0,0.0,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
            UpdateTeplotaRucni();
    }
        
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        UpdateTeplotaRucni();
    }

    /**
     * Profile 0 (manual) shows the value editor; profiles 1 to 4 hide it.
     */
    private void UpdateTeplotaRucni()
    {
        int profil = prepinacprofilu.getProfil();
        if (profil==0)
        {
            zhodnota.setEnable(true);
        }
        else
            zhodnota.setEnable(false);
    }

    /**
     * Each setter refreshes the summary text after changing the value.
     */
    public void setRucniPrepinac(double prepinac)
    {
        zhodnota.edit_prepinac.setPrepinac((short)prepinac);
        zhodnota.UpdateEditLabel();
    }
    public double getRucniPrepinac()
    {
        return zhodnota.edit_prepinac.getPrepinac();
    }
    public void setRucniSeznam(double seznam)
    {
        zhodnota.edit_seznam.setSeznamValue((int)seznam);
        zhodnota.UpdateEditLabel();
    }
    public double getRucniSeznam(){
        return zhodnota.edit_seznam.getSeznamValue();
    }
    public void setRucniHodnota(double hodnota)
    {
        zhodnota.edit_hodnota.setTeplota(hodnota);
        zhodnota.UpdateEditLabel();
    }
    public double getRucniHodnota(){
        return zhodnota.edit_hodnota.getTeplota();
    }

}

//minidatum Od Do
    class miniDatumTextField extends JFormattedTextField {
        /**
         * Date field with a fixed 42 x 21 size; preferred size equals the minimum.
         */
        public miniDatumTextField(SimpleDateFormat simpleDateFormat) {
            super(simpleDateFormat);
            setMinimumSize(new Dimension(42,21));
            setMaximumSize(new Dimension(42,21));
            setHorizontalAlignment(LEFT);
        }
        @Override
        public Dimension getPreferredSize(){
            return getMinimumSize();
        }

        /**
         * Encodes the shown date as day*100+month with a 1-based month, e.g. 24 December gives
         * 2412.
         */
        public int getDatum(){
            final Date date = (Date)getValue();
            int den = date.getDate();
            int mesic = date.getMonth()+1;
            return den*100 + mesic;
        }

        /**
         * Decodes day*100+month; month 0 is treated as January. Setting day 1 first keeps the
         * month change from rolling over: from 31 January, switching to February without it would
         * land in March.
         */
        public void setDatum(int datum){
            final Date date = (Date)getValue();
            int den = datum/100;
            int mesic = datum % 100;
            if (mesic == 0) mesic = 1;
            mesic--;
            date.setDate(1);        //aby zmena mesice nepretekla do dalsiho mesice
            date.setMonth(mesic);
            date.setDate(den);
            setValue(date);
        }
    }//miniDatumTextField

    /**
     * Start and end fields using pattern "d.M.", both initialised to today, with a spacer taking
     * the remaining width.
     */
    public class miniDatumOdDo extends popisRadku{

        JLabel labelOD;
        miniDatumTextField dateOD;
        JLabel labelDO;
        miniDatumTextField dateDO;
        
        public miniDatumOdDo(){
			super();
			labelOD = newLabel("Od:");        
        dateOD = new miniDatumTextField(new SimpleDateFormat ("d.M."));
			
			labelDO = newLabel("Do:");               
                dateDO = new miniDatumTextField(new SimpleDateFormat ("d.M.") );

            dateOD.setValue(new Date());
            dateDO.setValue(new Date());
            
            this.add(labelOD,  		0,0,1,1,0.0,0.0,GridBagConstraints.NONE, GridBagConstraints.CENTER);
            this.add(dateOD,       	1,0,1,1,0.2,0.0,GridBagConstraints.BOTH, GridBagConstraints.CENTER);
            this.add(labelDO,  		2,0,1,1,0.0,0.0,GridBagConstraints.NONE, GridBagConstraints.CENTER);
            this.add(dateDO, 		3,0,1,1,0.2,0.0,GridBagConstraints.BOTH, GridBagConstraints.CENTER);
            JLabel mezera = new JLabel(" ");
            this.add(mezera, 		4,0,1,1,1.0,0.0,GridBagConstraints.BOTH, GridBagConstraints.CENTER);
        }
    }
// 1 radek DOVOLENE ul OD-DO + TYDEN
public class lineDovolena extends JPanel {
    /**
     * Entry laid out in three rows: date range, column header and a day row without a name.
     */
    miniDatumOdDo oddo;
    popisTyden popistyden;
    lineTyden linetyden;

    /**
     * Start and end are exchanged as day*100+month.
     */
    public int getZacatek(){
        return oddo.dateOD.getDatum();
    }
    public int getKonec(){
        return oddo.dateDO.getDatum();
    }
    public void setZacatek(int date){
        oddo.dateOD.setDatum(date);
    }
    public void setKonec(int date){
        oddo.dateDO.setDatum(date);
    }

    public lineDovolena(){
        super();
            oddo = new miniDatumOdDo();
            popistyden = new popisTyden();
            linetyden = new lineTyden("");


            this.setLayout(new GridLayout(3, 1, 0 , 0));
            this.add(oddo);
            this.add(popistyden);
            this.add(linetyden);
    }

    public void setRucniPrepinac(double prepinac)
    {
        linetyden.zhodnota.edit_prepinac.setPrepinac((short)prepinac);
        linetyden.zhodnota.UpdateEditLabel();
    }
    public double getRucniPrepinac()
    {
        return linetyden.zhodnota.edit_prepinac.getPrepinac();
    }
    
    public void setRucniSeznam(double seznam)
    {
        linetyden.zhodnota.edit_seznam.setSeznamValue((int)seznam);
        linetyden.zhodnota.UpdateEditLabel();
    }
    public double getRucniSeznam(){
        return linetyden.zhodnota.edit_seznam.getSeznamValue();
    }
    public void setRucniHodnota(double hodnota)
    {
        linetyden.zhodnota.edit_hodnota.setTeplota(hodnota);
        linetyden.zhodnota.UpdateEditLabel();
    }
    public double getRucniHodnota(){
        return linetyden.zhodnota.edit_hodnota.getTeplota();
    }
}
//Týden
public class PanelTyden extends JPanel{

    /**
     * Day rows in the order save and load use, Monday first, matching the first 28 values of
     * channel 0.
     */
    lineTyden pondeli;
    lineTyden utery;
    lineTyden streda;
    lineTyden ctvrtek;
    lineTyden patek;
    lineTyden sobota;
    lineTyden nedele;

    public PanelTyden(){
        super();
        
        // Eight rows: the header plus seven days.
        setLayout(new GridLayout(2+6, 1, 1, 2));

        pondeli = new lineTyden("pondělí");
        utery = new lineTyden("úterý");
        streda = new lineTyden("středa");
        ctvrtek = new lineTyden("čtvrtek");
        patek = new lineTyden("pátek");
        sobota = new lineTyden("sobota");
        nedele = new lineTyden("neděle");

        add(new popisTyden());
        
        add(pondeli);
        add(utery);
        add(streda);
        add(ctvrtek);
        add(patek);
        add(sobota);
        add(nedele);

    }
}
//ovladac prepinacu (bitova maska)
    
public class miniPrepinacOvladac extends JPanel implements ItemListener{
    /**
     * Up to eight checkboxes, each tied to the bit number given by dataStringValueArray2's value
     * at the same position; the checked boxes form bitmask.
     */
    private Checkbox[] box;
    private short bitmask;
    /**
     * Estimated width in pixels, used for the editor dialog and the schedule dialog width.
     */
    public int width = 0;
    public miniPrepinacOvladac(){
        super();
        box = new Checkbox[8];
    }
    /**
     * Creates one checked box per table entry, at most 8. Each box adds 15 plus 10 per label
     * character, so a three-letter label adds 45.
     */
    public void init(){
        setLayout(new FlowLayout());
        for (int i = 0; i<8 && i<dataStringValueArray2.getSizeValue();i++){
            // Boxes start checked, but bitmask stays 0 until setPrepinac or a click recomputes it.
            box[i] = new Checkbox( dataStringValueArray2.getStringSub(i, 0) , true);
            add(box[i]);
            box[i].addItemListener(this);
            width += 15;
            width += box[i].getLabel().length()*10;
        }
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        short vysledek = 0;
        for (int index = 0; index<8;index++){
            if (box[index] != null){
                if (box[index].getState()){
                    short mask = (short)Math.pow(2, dataStringValueArray2.getValue(index));
                    vysledek = (short) (vysledek | mask);
                }
            }
        }
        bitmask = vysledek;
    }
    
    /**
     * Lists the boxes as label plus state mark, joined by commas: on uses sub-string 1 or "[x]",
     * off uses sub-string 2 or "[-]"; "-" when no box exists.
     */
    public String getOvladacText(){
        String text = "";
        String pom;

        final int zapText = 1;
        final int vypText = 2;
        
        for (int i = 0; i<7;i++){
            if (box[i] != null){
                pom = box[i].getLabel();
                
                if (box[i].getState()){        //ZAPNUTO     
                    String zap = dataStringValueArray2.getStringSub(i,zapText);
                    if (zap.isEmpty())pom = pom + "[x]";
                    else              pom = pom +"["+ zap +"]";
                }
                else{        //VYPNUTO
                    String vyp = dataStringValueArray2.getStringSub(i,vypText);
                    if (vyp.isEmpty())pom = pom + "[-]";
                    else              pom = pom +"["+ vyp +"]";
                }

                if (!text.isEmpty()) text = text + ",";
                text = text +pom;
            }
        }
        if (text.isEmpty())text = "-";
        return text;
    }
    /**
     * Checks each box whose bit is set in sel, e.g. 5 checks the boxes tied to bits 0 and 2.
     */
    public void setPrepinac(short sel) {
        bitmask = sel;
        for (int i = 0; i < 8; i++){
            if (box[i] != null){
                short mask  = (short)Math.pow(2, dataStringValueArray2.getValue(i));        //2^VALUE
                int vysledek = bitmask & mask;
                
                if (vysledek > 0) box[i].setState(true);
                else              box[i].setState(false);
            }
        }
    }
    public short getPrepinac() {
         return bitmask;
    }
}//miniPrepinacOvladac

/**
 * Numeric value spinner clamped to dataMinMax1 and printed with dataFormatPrint1.
 */
public class miniTeplotaOvladac extends JPanel implements ActionListener{
    JLabel teplota;
    JButton up;
    JButton down;
    private double realTeplota;
    public miniTeplotaOvladac(){
        // Step from the decimal setting: -1 gives 0.1, 0 gives 1, and 1 gives 1/(1*10) = 0.1.
        byte decimal = dataFormatPrint1.floatdecimal;
        double step;
        if (decimal==-1) step = 0.1;
        else if (decimal==0) step = 1;
        else step = 1.0/(decimal*10);

        teplota = new miniLabelSHOW();

        up = new miniButtonUPDOWN(true);
        up.addMouseListener(new AutoIncrement(step));
        down = new miniButtonUPDOWN(false);
        down.addMouseListener(new AutoIncrement(-step));

        up.addActionListener(this);
        down.addActionListener(this);

        GridBagLayout gbl = new GridBagLayout();
        this.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;

        gbc.gridwidth = 1;   gbl.setConstraints(teplota, gbc);  add(teplota);
        gbc.gridwidth = GridBagConstraints.RELATIVE;    gbl.setConstraints(down, gbc);    add(down);
        gbc.gridwidth = GridBagConstraints.REMAINDER;    gbl.setConstraints(up, gbc);  add(up);

    }
    /**
     * Same press-and-hold repeat as the time spinner, but after the first 16 repeats the step
     * grows fivefold, and release adds one plain step.
     */
    class AutoIncrement implements MouseListener{
    public class mujTimerTask extends TimerTask {
        @Override
        public void run() {
            if (bStop){this.cancel();return;}
            setTeplota(realTeplota  + plus);
            if (count++==15){plus = diff * 5;} //po urcitem poctu kroku zvys krok petkrat
        }
    }

        mujTimerTask task;
        Timer timer;
        boolean bStop = false;
        double diff   = 0;
        double plus;
        short count;

        public AutoIncrement(double d) {
                this.diff = d;  // d = zmena hodnoty na 1 klik
            }

        @Override
        public void mouseClicked(MouseEvent event) {}
        @Override
        public void mouseEntered(MouseEvent event) {}
        @Override
        public void mouseExited(MouseEvent event) {}
        @Override
        public void mousePressed(MouseEvent event) {
            this.bStop=false; this.count = 0; plus=diff;

            task = new mujTimerTask();
            Timer timer = new Timer();
            timer.scheduleAtFixedRate(task, 1000, 150);
        }
        @Override
        public void mouseReleased(MouseEvent event) {
            this.bStop=true;
            setTeplota(realTeplota + diff);
            this.task.cancel();
        }
    }
    /**
     * Clamps to the configured range before storing and printing, so getTeplota returns the
     * clamped value.
     */
    public void setTeplota(double tp)
    {
        realTeplota = tp;
        double min = dataMinMax1.getMin();
        double max = dataMinMax1.getMax();
        if (realTeplota<min) realTeplota = min;
        if (realTeplota>max) realTeplota = max;
        
        String text = dataFormatPrint1.RealNaText(realTeplota);
        teplota.setText (text );
    }
    public String getOvladacText(){
        return teplota.getText();
    }
    /**
     * Changes enabled state, unlike editLabel.setEnable which changes visibility.
     */
    public void setEnable(boolean b){
        teplota.setEnabled(b);
        up.setEnabled(b);
        down.setEnabled(b);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) { }

    public double getTeplota(){
        return realTeplota;
    }
} //miniTeplotaOvladac

    /**
     * Label whose preferred size equals its minimum; a positive width sets the minimum width.
     */
    public class miniLabelPrecize extends JLabel{
        
            public miniLabelPrecize(String text, int width){
            super(text);
            if (width>0){
                setMinimumSize(new Dimension(width,this.getMinimumSize().height ));
            }
            setHorizontalAlignment(CENTER);
        }
        @Override
        public Dimension getPreferredSize(){
            return getMinimumSize();
        }
    }

    /**
     * Starts with five zeros as placeholder text.
     */
    public class miniLabelSHOW extends JLabel{

        public miniLabelSHOW(){
            super("00000");
            setHorizontalAlignment(CENTER);
        }
    }


}
