/*
 * Checks how DataMem turns big-endian PLC items of 8, 16 and 32 bits into numbers and back, with
 * unsigned and signed formats and decimal places.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataMemTest
{
	@Test
	public void wordsBecomeNumbersByTheirFormat()
	{
		DataMem dm = DataMem.IndirectPole(null, (byte) 1, 0, 3, (byte) 16);
		dm.format[1] = new DataMem.Format("S1");
		// Item 1 is 0xfffe with format S1: 65534 − 65536 = −2, and −2 / 10 = −0.2. The same bytes
		// read as U0 give 65534.
		dm.data = new byte[] { (byte) 0xff, (byte) 0xfe, (byte) 0xff, (byte) 0xfe, 0x00, (byte) 0xd7 };
		assertEquals(65534, dm.getDataREAL(0), 0);
		assertEquals(-0.2, dm.getDataREAL(1), 1e-9);
		assertEquals(215, dm.getDataREAL(2), 0);
		// 21.6000000001 × 10 rounds to 216, written as 0x00d8. −1 with U0 is stored as 0xffff.
		dm.setDataREAL(1, 21.6000000001);
		dm.setDataREAL(2, -1);
		assertArrayEquals(new byte[] { (byte) 0xff, (byte) 0xfe, 0x00, (byte) 0xd8, (byte) 0xff, (byte) 0xff }, dm.data);
		assertEquals(6, dm.getCelkovaDelkaVBajtech());
	}

	@Test
	public void itemsOfOtherWidths()
	{
		DataMem bajty = DataMem.IndirectPole(null, (byte) 1, 0, 2, (byte) 8);
		bajty.format[1] = new DataMem.Format("S0");
		// 0x80 read as U0 gives 128. Read as S0 it gives 128 − 256 = −128.
		bajty.data = new byte[] { (byte) 0x80, (byte) 0x80 };
		assertEquals(128, bajty.getDataREAL(0), 0);
		assertEquals(-128, bajty.getDataREAL(1), 0);

		DataMem dvojslova = DataMem.IndirectPole(null, (byte) 1, 0, 1, (byte) 32);
		dvojslova.format[0] = new DataMem.Format("S2");
		dvojslova.setDataREAL(0, -70000.25);
		assertEquals(-70000.25, dvojslova.getDataREAL(0), 1e-9);
	}
}
