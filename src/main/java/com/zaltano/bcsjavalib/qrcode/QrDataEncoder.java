package com.zaltano.bcsjavalib.qrcode;

import java.util.ArrayList;

/**
 * Call prepareEncoding, then buildCodewords once. appendSegments consumes the segments that
 * findVersion leaves.
 */
public class QrDataEncoder
{
	public int version;
	public QrModel model;
	public EccLevel ecLevel;

	public ArrayList<Segment> segments = new ArrayList<>();

	public int mask;
	/**
	 * Total codewords including correction, from dataModules / 8, e.g. 26 for Model2 version 1.
	 */
	public int codewordCount;

	/**
	 * Only its argument-taking methods are called, so its unset fields are never read.
	 */
	VersionSpec spec = new VersionSpec();

	public QrDataEncoder() {}

	public QrDataEncoder(QrModel model, EccLevel ecLevel)
	{
		this.model = model;
		this.ecLevel = ecLevel;
	}

	/**
	 * Upper bound in codewords. findVersion compares bits against it times 8 to stop early. A null
	 * ecLevel throws in the switch.
	 */
	int baseCapacity(QrModel model, EccLevel ecLevel)
	{
		int baseCapacity = 0;
		if (model == QrModel.Model1)
		{
			switch (ecLevel)
			{
				case L07:
					baseCapacity = 7 * 70;
					break;
				case M15:
					baseCapacity = 5 * 74;
					break;
				case Q25:
					baseCapacity = 5 * 62;
					break;
				case H30:
					baseCapacity = 214;
				default: break;
			}
		}
		else
		{
			switch (ecLevel)
			{
				case L07:
					baseCapacity = 2956;
					break;
				case M15:
					baseCapacity = 2334;
					break;
				case Q25:
					baseCapacity = 1666;
					break;
				case H30:
					baseCapacity = 1276;
				default: break;
			}
		}

		return baseCapacity;
	}

	public int findVersion(String data, QrModel model, EccLevel ecLevel)
	{
		// Character-count indicator widths change after versions 9 and 26, so each pass sizes
		// segments with the widths of one range. Model1 only tries the first two ranges.
		int[] targetVersion = new int[] { 9, 26, 40 };

		int versions;
		if (model == QrModel.Model1) versions = 2;
		else versions = 3;

		// for segment mode AUTO detection
		int extraBytes[] = new int[1];
		int length = data.length();
		int lastPos = 0;
		int numberScanCount = 0;
		int low = 0;
		EncodingMode mode[] = new EncodingMode[1];

		int bits;
		int high, mid;
		int baseCapacity = baseCapacity(model, ecLevel);

		Segment newSegment;

		//find min version with auto segment mode detection
		for (int i = 0; i < versions; i++)
		{
			// clear segments
			segments.clear();

			// store mode used in this run
			mode[0] = ModeDetector.detectMode(data, targetVersion[i]);

			// index of char we are currently encoding
			lastPos = 0;
			// initialize total bit count
			bits = 0;

			// create all necessary segments
			while (lastPos < length)
			{
				newSegment = new Segment();
				newSegment.mode = mode[0];
				newSegment.start = lastPos;

				// get segment mode/lenght etc.
				switch (mode[0])
				{
					case Numeric:
						numberScanCount = NumericEncoder.detectSegmentMode(data, lastPos, targetVersion[i], mode);
						// update bit length
						bits += 4 + NumericEncoder.countIndicatorBits(targetVersion[i]) + 10 * (numberScanCount / 3);
						// add remainder bits if any
						if (numberScanCount % 3 != 0 ) {
							// One or two leftover digits take 4 or 7 bits.
							bits += 1 + (numberScanCount % 3) * 3;
						}

						newSegment.length = numberScanCount;
						break;

					case Alphanumeric:
						numberScanCount = AlphanumericEncoder.scanSegment(data, lastPos, targetVersion[i], mode);
						// update bit length
						bits += 4 + AlphanumericEncoder.countBits(targetVersion[i]) + 11 * (numberScanCount / 2) + 6 * (numberScanCount % 2);

						newSegment.length = numberScanCount;
						break;

					case Bit_8:
						numberScanCount = ByteDetector.scanSegment(data, lastPos, targetVersion[i], mode, extraBytes);
						// update bit length
						bits += 4 + ByteDetector.countBits(targetVersion[i]) + 8 * (numberScanCount + extraBytes[0]);

						// length includes the extra bytes, so it counts bytes, not characters.
						newSegment.length = numberScanCount + extraBytes[0];
						break;

					case Kanji:
						numberScanCount = KanjiEncoder.scanSegment(data, lastPos, targetVersion[i], mode);
						// update bit length
						bits += 4 + KanjiEncoder.countBits(targetVersion[i]) + 13 * numberScanCount;

						newSegment.length = numberScanCount;
						break;

					default: break;
				}
				// give up once the data exceeds the largest capacity
				{
					if (bits > baseCapacity * 8) return -1;
				}
				lastPos += numberScanCount;

				newSegment.end = lastPos;
				segments.add(newSegment);
			}

			// binary search for actual version
			low = 1;
			high = model == QrModel.Model1 ? 14 : 40;
			mid = (1 + high) / 2;

			while (low <= high)
			{
				// Relies on capacity rising with version. Stops at the smallest mid whose capacity
				// holds bits and whose predecessor's does not. Otherwise low passes high.
				if (bits <= spec.dataCodewordCapacity(mid, model, ecLevel) * 8)
				{
					// version 1 has no smaller version to compare against
					if (mid == 1 || bits > spec.dataCodewordCapacity(mid - 1, model, ecLevel) * 8) break;

					high = mid - 1;
				}
				else
				{
					low = mid + 1;
				}
				mid = (low + high) / 2;
			}

			// accept only a version within the range the segment sizes were computed for
			if (low > high || mid > targetVersion[i])
				continue;
			else
				return mid;
		}
		return -1;
	}

	// Writes all segments to dataStream and returns the number of bits written
	public int appendSegments(String data, short dataStream[])
	{
		// Shared write position that every segment encoder advances.
		int[] bitPos = new int[1];
		int numSegments = segments.size();

		// return immediately if no version was found
		if (version == -1 || numSegments == 0)
			return -1;

		// Model 1 starts with four zero bits
		if (model == QrModel.Model1)
			BitBuffer.appendBits(dataStream, 0, bitPos, 4);

		for (int i = 0; i < numSegments; i++)
		{
			switch (segments.get(i).mode)
			{
				case Numeric:
					NumericEncoder.encodeNumeric(segments.get(i), version, data, dataStream, bitPos);
					break;

				case Alphanumeric:
					AlphanumericEncoder.appendAlphanumeric(segments.get(i), version, data, dataStream, bitPos);
					break;

				case Bit_8:
					ByteDetector.appendByteSegment(segments.get(i), version, data, dataStream, bitPos);
					break;

				case Kanji:
					KanjiEncoder.appendKanjiSegment(segments.get(i), version, data, dataStream, bitPos);
					break;

				default: break;
			}
		}

		// add terminator bits
		if (bitPos[0] + 4 > codewordCount * 8)
			BitBuffer.appendBits(dataStream, 0, bitPos, codewordCount * 8 - bitPos[0]);
		else
			BitBuffer.appendBits(dataStream, 0, bitPos, 4);

		// Segments are used up here, so a second call without findVersion returns -1.
		segments.clear();

		return bitPos[0];
	}

	// Finds the smallest version that fits data (at least minVersion) and returns the codeword count
	public int prepareEncoding(String data, int minVersion)
	{
		version = findVersion(data, model, ecLevel);

		if (version == -1) return -1;

		if (version < minVersion)
			version = minVersion;

		// Includes correction codewords, not only data.
		codewordCount = spec.dataModules(version, model) / 8;

		return codewordCount;
	}

	// Encode the data into the passed in binary data and return the length in bits
	public int buildCodewords(String data, short[] dataStream)
	{
		// One slot beyond codewordCount, because the correction copy below writes up to index
		// codewordCount.
		short[] codewords =  new short[codewordCount + 1];

		// clear leftover codewords
		for (int i = 0; i < codewordCount; i++)
			codewords[i] = 0;

		int totalBitCount;
		int byteCount;

		// write the segments
		totalBitCount = appendSegments(data, codewords);

		// block layout for the chosen version
		VersionSpec encSpec = new VersionSpec(version, model, ecLevel);

		// number of bytes used so far, rounded up
		byteCount = (totalBitCount - 1) / 8 + 1;

		// encSpec must be built after prepareEncoding has fixed version, because codewordPosition
		// reads its fields.
		BlockInfo info = encSpec.blockInfo(version, model, ecLevel);
		int dataEnd = encSpec.dataCodewordCapacity(version, model, ecLevel);

		boolean pad = true;

		// fill the remaining data codewords with alternating pad bytes 11101100 and 00010001
		for (int i = byteCount; i < dataEnd; i++)
		{
			if (pad)
			{
				// Pad bytes alternate starting with 236, e.g. three free codewords get 236, 17,
				// 236.
				codewords[i] = 236;
				pad = false;
			}
			else
			{
				codewords[i] = 17;
				pad = true;
			}
		}

		ReedSolomonEncoder ec = new ReedSolomonEncoder(info.blockCodewords - info.blockDataCodewords);

		short[] eccBytes = new short[codewordCount + 1 - dataEnd];

		int eccCount = ec.encodeBlocks(version, model, ecLevel, codewords, eccBytes);

		// The returned bit count includes correction codewords.
		totalBitCount += eccCount * 8;
		System.arraycopy(eccBytes, 0, codewords, dataEnd, codewordCount + 1 - dataEnd);

		// Model 1 codewords are not interleaved
		if (model == QrModel.Model1)
		{
			for (int i = 0; i < codewordCount; i++)
				dataStream[i] = codewords[i];

			// Overwrites the last leftoverCodewords entries, with 17 at even i and 236 at odd i.
			for (int i = 0; i < info.leftoverCodewords; i++)
			{
				// add pad codewords for group 2
				if (i%2==1)
					dataStream[codewordCount - info.leftoverCodewords + i] = 236;
				else
					dataStream[codewordCount - info.leftoverCodewords + i] = 17;
			}
		}
		else
		{
			// interleave data and correction codewords
			for (int i = 0; i < codewordCount; i++)
				dataStream[i] = codewords[encSpec.codewordPosition(i)];
		}

		// dataStream must hold at least codewordCount entries.
		return totalBitCount;
	}
}
