#!/usr/bin/env python3
"""Stand-in for the second-generation ID-card reader on a serial port (the device IdCardIOProtocol talks to).

It opens a pseudo-terminal, prints the slave's path as its first stdout line, and answers the reader's
serial frames (AA AA AA 96 69, two length bytes, command, parameter, data, XOR checksum over the bytes
from the length on) as a reader does: reset SAM 10 FF, SAM status 11 FF, SAM ID 12 FF, set max RF bytes
61 FF, find card 20 01, select card 20 02, read base message 30 01. Replies carry SW1 SW2 SW3 after the
length (00 00 90 success; find card 9F with a card, 80 without; select 81 and read 41 without a card).
The card's text is encoded as the base message holds it (UTF-16LE, space padded to the fixed widths); its
1024-byte photo block is derived from the ID number, so another card gives another photo (the real block is
a compressed picture; this one only stands in for it).

Usage: python3 stubs/idcard_reader.py [name=.. sex=1|2 nation=01 birth=YYYYMMDD address=.. id=..
                                        office=.. begin=YYYYMMDD end=YYYYMMDD]
With no fields no card is on the reader. Lines on stdin change the card, each acknowledged by a line on stdout:
  card name=张三 id=110101199003078515 ...   present a new card (fields not given are empty; quote values with spaces)
  remove                                     take the card away
"""
import hashlib
import os
import select
import shlex
import sys
import tty

PREAMBLE = b"\xaa\xaa\xaa\x96\x69"
# Fixed widths in bytes of the base message's text fields, in their order (256 bytes in all).
TEXT_FIELDS = [("name", 30), ("sex", 2), ("nation", 4), ("birth", 16), ("address", 70),
               ("id", 36), ("office", 30), ("begin", 16), ("end", 16), ("reserved", 36)]
PHOTO_LEN = 1024


def xor(data):
    c = 0
    for b in data:
        c ^= b
    return c


def reply(sw3, data=b""):
    body = len(data) + 4  # SW1 SW2 SW3, data, checksum
    pkg = bytes([body >> 8, body & 0xFF, 0x00, 0x00, sw3]) + data
    return PREAMBLE + pkg + bytes([xor(pkg)])


def parse_card(words):
    card = {}
    for w in words:
        if "=" not in w:
            raise ValueError("expected key=value, got %r" % w)
        k, v = w.split("=", 1)
        if k not in dict(TEXT_FIELDS) or k == "reserved":
            raise ValueError("unknown field %r" % k)
        card[k] = v
    return card


def derive(seed, n):
    out = b""
    i = 0
    while len(out) < n:
        out += hashlib.sha256(seed + i.to_bytes(4, "big")).digest()
        i += 1
    return out[:n]


def base_message(card):
    text = b""
    for key, width in TEXT_FIELDS:
        enc = card.get(key, "").encode("utf-16-le")[:width]
        text += enc + " ".encode("utf-16-le") * ((width - len(enc)) // 2)
    photo = derive(card.get("id", "").encode("utf-8"), PHOTO_LEN)
    return len(text).to_bytes(2, "big") + len(photo).to_bytes(2, "big") + text + photo


class Reader:
    def __init__(self, card, sam_seed):
        self.card = card
        self.sam_id = derive(sam_seed, 16)
        self.max_rf = 0x50

    def answer(self, cmd, para, data):
        if cmd == 0x10 and para == 0xFF:
            return reply(0x90)
        if cmd == 0x11 and para == 0xFF:
            return reply(0x90)
        if cmd == 0x12 and para == 0xFF:
            return reply(0x90, self.sam_id)
        if cmd == 0x61 and para == 0xFF and len(data) == 1:
            self.max_rf = data[0]
            return reply(0x90)
        if cmd == 0x20 and para == 0x01:
            return reply(0x9F, b"\x00\x00\x00\x00") if self.card is not None else reply(0x80)
        if cmd == 0x20 and para == 0x02:
            if self.card is None:
                return reply(0x81)
            return reply(0x90, derive(b"serial" + self.card.get("id", "").encode("utf-8"), 8))
        if cmd == 0x30 and para == 0x01:
            return reply(0x90, base_message(self.card)) if self.card is not None else reply(0x41)
        return reply(0x21)  # command not known

    def feed(self, buf):
        """Takes the complete frames off the front of buf; returns (rest, replies)."""
        out = b""
        while True:
            start = buf.find(PREAMBLE)
            if start < 0:
                return buf[-(len(PREAMBLE) - 1):], out
            buf = buf[start:]
            if len(buf) < 7:
                return buf, out
            length = (buf[5] << 8) | buf[6]
            if len(buf) < 7 + length:
                return buf, out
            frame, buf = buf[:7 + length], buf[7 + length:]
            if length < 3:
                out += reply(0x11)  # length wrong
            elif xor(frame[5:]) != 0:
                out += reply(0x10)  # checksum wrong
            else:
                out += self.answer(frame[7], frame[8], frame[9:-1])


def write_all(fd, data):
    while data:
        data = data[os.write(fd, data):]


def main():
    try:
        card = parse_card(sys.argv[1:]) if len(sys.argv) > 1 else None
    except ValueError as e:
        sys.exit(str(e))
    master, slave = os.openpty()
    tty.setraw(slave)
    path = os.ttyname(slave)
    # The slave fd stays open so the pty survives the app closing and reopening it.
    reader = Reader(card, path.encode("utf-8"))
    print(path, flush=True)
    buf = b""
    lines = b""
    stdin = sys.stdin.fileno()
    watch = [master, stdin]
    while True:
        ready, _, _ = select.select(watch, [], [])
        if master in ready:
            buf, out = reader.feed(buf + os.read(master, 4096))
            if out:
                write_all(master, out)
        if stdin in ready:
            chunk = os.read(stdin, 4096)
            if not chunk:
                watch.remove(stdin)  # stdin closed: keep serving the port
            lines += chunk
            while b"\n" in lines:
                line, lines = lines.split(b"\n", 1)
                command(reader, line.decode("utf-8"))


def command(reader, line):
    try:
        words = shlex.split(line)
        if not words:
            return
        if words[0] == "remove":
            reader.card = None
            print("removed", flush=True)
        elif words[0] == "card":
            reader.card = parse_card(words[1:])
            print("card " + reader.card.get("id", ""), flush=True)
        else:
            print("error unknown line: " + line.strip(), flush=True)
    except ValueError as e:
        print("error " + str(e), flush=True)


if __name__ == "__main__":
    main()
